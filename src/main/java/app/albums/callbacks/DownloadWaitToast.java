/*
 * Runnable that, when run, shows a short toast with the Download_wait string resource, using the
 * activity and resources of the ImagesFragment it was built with.
 */
package app.albums.callbacks;

import android.widget.Toast;

import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.ui.albums.ImagesFragment;

public final class DownloadWaitToast implements Runnable {
    public final ImagesFragment fragment;

    public DownloadWaitToast(final ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The fragment's activity must still be set when this runs.
        Toast.makeText(this.fragment.activity, this.fragment.getResources().getString(R.string.Download_wait), Toast.LENGTH_SHORT).show();
    }
}
