package home;

import pub.xdev.android.apps.xcdvr2.ui.home.HomeFragment;

/**
 * Shows or hides the switch-camera button, as the status reply says whether a second camera (PIP)
 * is there.
 */
public final class IconRunnable implements Runnable {
    public final HomeFragment fragment;
    public final int visibility;

    public IconRunnable(HomeFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        fragment.switchCameraButton.setVisibility(visibility);
    }
}
