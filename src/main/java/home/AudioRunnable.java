package home;

import android.view.View;

import pub.xdev.android.apps.xcdvr2.ui.home.HomeFragment;

/**
 * Shows the audio icon while the camera records sound and hides it otherwise.
 */
public final class AudioRunnable implements Runnable {
    public final HomeFragment fragment;
    public final boolean audioOn;

    public AudioRunnable(HomeFragment fragment, boolean audioOn) {
        this.fragment = fragment;
        this.audioOn = audioOn;
    }

    @Override
    public final void run() {
        fragment.audioIcon.setVisibility(audioOn ? View.VISIBLE : View.INVISIBLE);
        fragment.audioIcon.setActivated(audioOn);
    }
}
