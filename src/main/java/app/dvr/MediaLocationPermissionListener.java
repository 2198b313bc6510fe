/*
 * Dialog button handler that asks the system for the media location permission on behalf of the
 * main activity, using request code 77, and then dismisses the dialog.
 */
package app.dvr;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import pub.xdev.android.apps.xcdvr2.MainActivity;

public final class  MediaLocationPermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public  MediaLocationPermissionListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION}, 77);
        dialog.dismiss();
    }
}
