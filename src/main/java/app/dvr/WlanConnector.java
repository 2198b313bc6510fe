/*
 * Holds the system ConnectivityManager and a network callback. When a network becomes available,
 * the callback binds the whole process to it, so later connections made by the process go over
 * that network. When no network is found, the callback only logs.
 */
package app.dvr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

public final class WlanConnector {

    public ConnectivityManager connectivityManager;
    public static WlanConnector instance;
    public Listener listener;

    public interface Listener {
        void onDisconnected();
    }

    public WlanConnector(Context context) {
        this.connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    Log.d("XTEST", "onAvailable");
                    // bindProcessToNetwork reports success as a boolean, and here that result is
                    // only logged.
                    boolean bound = connectivityManager.bindProcessToNetwork(network);
                    Log.d("XTEST", "bindNetwork: " + bound);
                }

                @Override
                public void onUnavailable() {
                    // No binding is changed when no network is found.
                    Log.d("XTEST", "onUnavailable");
                }
            };
}
