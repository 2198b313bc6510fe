/*
 * Dialog button handler that requests the external storage write permission for the main activity
 * and then dismisses the dialog. It uses request code 77, the same code the media location handler
 * uses.
 */
package app.dvr;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import pub.xdev.android.apps.xcdvr2.MainActivity;

public final class StoragePermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public StoragePermissionListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 77);
        dialog.dismiss();
    }
}
