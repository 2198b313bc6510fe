/*
 * Dialog button handler that dismisses the clicked dialog and then finishes the main activity it
 * was built with, closing that screen.
 */
package app.dvr;

import android.content.DialogInterface;

import pub.xdev.android.apps.xcdvr2.MainActivity;

public final class DismissFinishListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DismissFinishListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
        activity.finish();
    }
}
