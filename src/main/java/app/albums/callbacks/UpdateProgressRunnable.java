/*
 * Sets the progress of the static VideosFragment dialog to the value given at construction, and
 * does nothing when no dialog exists.
 */
package app.albums.callbacks;

import android.app.ProgressDialog;

public final class UpdateProgressRunnable implements Runnable {
    public final int value;

    public UpdateProgressRunnable(int value) {
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProgressDialog dialog = VideosFragment.progressDialog;
        if (dialog != null) {
            dialog.setProgress(value);
        }
    }
}
