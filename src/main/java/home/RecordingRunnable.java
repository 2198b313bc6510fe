/*
 * The blinking is a drawable animation kept on the fragment. This runnable touches views, so it
 * must be posted to the main thread.
 */
package home;

import android.view.View;

import pub.xdev.android.apps.xcdvr2.ui.home.HomeFragment;

/**
 * Shows the recording icon, blinking, while the camera records; hides it and stops the blinking
 * otherwise.
 */
public final class RecordingRunnable implements Runnable {
    public final HomeFragment fragment;
    public final boolean recording;

    public RecordingRunnable(HomeFragment fragment, boolean recording) {
        this.fragment = fragment;
        this.recording = recording;
    }

    @Override
    public final void run() {
        fragment.recordingIcon.setVisibility(recording ? View.VISIBLE : View.INVISIBLE);
        fragment.recordingIcon.setActivated(recording);
        if (recording) {
            // The animation drawable is set before start, so the visible icon is the one that
            // animates.
            fragment.recordingIcon.setImageDrawable(fragment.recordAnimation);
            fragment.recordAnimation.start();
        } else {
            // Stopping leaves the drawable in place, and INVISIBLE above hides it.
            fragment.recordAnimation.stop();
        }
    }
}
