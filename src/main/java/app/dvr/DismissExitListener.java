package app.dvr;

import android.content.DialogInterface;

import pub.xdev.android.apps.xcdvr2.MainActivity;

public final class DismissExitListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DismissExitListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        // Closes the dialog before finishing the activity, the same behavior as
        // DismissFinishListener.
        dialog.dismiss();
        activity.finish();
    }
}
