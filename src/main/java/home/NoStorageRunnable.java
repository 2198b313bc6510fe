package home;

import android.widget.Toast;

import app.quadator.CameraController;

import pub.xdev.android.apps.dvr2021.R;

/**
 * Tells the user that the camera has no storage card; run it on the main thread because Toast needs
 * a Looper.
 */
public final class NoStorageRunnable implements Runnable {
    @Override
    public final void run() {
        Toast.makeText(CameraController.instance.context, R.string.no_storage, Toast.LENGTH_SHORT).show();
    }
}
