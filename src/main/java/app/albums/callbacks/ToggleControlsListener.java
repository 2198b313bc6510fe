/*
 * Each tap on a VideoPlayFragment flips its overlay between shown and gone and restarts the
 * ten-second hide timer.
 */
package app.albums.callbacks;

import android.view.View;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment;

public final class ToggleControlsListener implements View.OnClickListener {
    public final VideoPlayFragment fragment;

    public ToggleControlsListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        fragment.overlay.setVisibility(
            fragment.overlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE
        );
        // Removing first keeps a single pending hide, set 10000 ms after the last tap.
        fragment.hideHandler.removeCallbacks(fragment.hideRunnable);
        fragment.hideHandler.postDelayed(fragment.hideRunnable, 10000L);
    }
}
