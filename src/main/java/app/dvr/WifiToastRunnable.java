/*
 * Runnable that shows a fixed short toast over the main activity each time it runs. Toast needs a
 * thread with a Looper, usually the main thread.
 */
package app.dvr;

import android.widget.Toast;

import pub.xdev.android.apps.xcdvr2.MainActivity;

public final class WifiToastRunnable implements Runnable {
    public final MainActivity activity;
    public final String message;

    public WifiToastRunnable(MainActivity activity){
        this.activity = activity;
        this.message = "未连接到记录仪WiFi！";
    }

    @Override
    public final void run(){
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
