/*
 * Runnable that calls the main activity's connectDevice every time it runs; it holds no other
 * state.
 */
package app.dvr;

import pub.xdev.android.apps.xcdvr2.MainActivity;

public final class ReconnectRunnable implements Runnable {
    public final MainActivity activity;
    public ReconnectRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public final void run(){
        activity.connectDevice();
    }
}
