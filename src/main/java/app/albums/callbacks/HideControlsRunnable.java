/*
 * Hides the overlay of a VideoPlayFragment. ToggleControlsListener posts it ten seconds after each
 * tap, so the controls disappear unless touched again.
 */
package app.albums.callbacks;

import android.view.View;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment;

public final class HideControlsRunnable implements Runnable {
    public final VideoPlayFragment fragment;

    public HideControlsRunnable(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        fragment.overlay.setVisibility(View.GONE);
    }
}
