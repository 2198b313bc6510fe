/*
 * Runnable that calls loadMedia on the HTVideoPlayFragment2 it holds, so that call can be
 * scheduled like any other task.
 */
package app.albums.callbacks;

import pub.xdev.android.apps.xcdvr2.ui.albums.HTVideoPlayFragment2;

public final class PlayerStarter implements Runnable {
    public final HTVideoPlayFragment2 fragment;

    public PlayerStarter(final HTVideoPlayFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.loadMedia();
    }
}
