package home;

import pub.xdev.android.apps.xcdvr2.ui.home.HomeFragment;

/**
 * Shows or hides the no-device overlay; run it on the main thread.
 */
public final class VisibilityRunnable implements Runnable {
    public final HomeFragment fragment;
    public final int visibility;

    public VisibilityRunnable(HomeFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        fragment.noDeviceView.setVisibility(visibility);
    }
}
