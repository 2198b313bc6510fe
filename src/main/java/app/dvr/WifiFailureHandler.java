/*
 * Handles a failed connectivity check before sharing a url. On Android Q and later it inspects the
 * shared WlanConnector. If the process is bound to a network, it unbinds, drops the connector's
 * network callback and shares the url through a one-shot disconnect listener. On older versions it
 * only shows a toast, chosen by whether Wi-Fi is connected.
 */
package app.dvr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnFailureListener;

import pub.xdev.android.apps.dvr2021.R;

/**
 * wifi 连接失败回调句柄
 */
public final class WifiFailureHandler implements OnFailureListener
{
    public final Context context;
    public final String url;

    public WifiFailureHandler(FragmentActivity fragmentActivity, String url){
        this.context = fragmentActivity;
        this.url = url;
    }

    @Override
    public final void onFailure(Exception e){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean bound = false;
            // The connector is created lazily in a static field and shared across callers; only
            // the first caller's context is passed to its constructor.
            if (WlanConnector.instance == null) {
                WlanConnector.instance = new WlanConnector(context);
            }
            WlanConnector connector = WlanConnector.instance;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A non-null result means this process's traffic is pinned to one network. Only in
                // that case does sharing go ahead; otherwise this branch ends without sharing.
                Network network = connector.connectivityManager.getBoundNetworkForProcess();
                Log.d("WLANConnector", "network: " + network);
                if (network != null) {
                    bound = true;
                }
            }
            // 进程绑定了网络时，先解除绑定再分享
            if (bound) {
                if (WlanConnector.instance == null) {
                    WlanConnector.instance = new WlanConnector(context);
                }
                WlanConnector disconnector = WlanConnector.instance;
                // Set before unbinding so that the direct call further down finds it; it captures
                // this handler's context and url.
                disconnector.listener = new WlanConnector.Listener() {
                    /**
                     * 断开网络后回调
                     */
                    @Override
                    public void onDisconnected() {
                        Log.d("XTEST", "onDisconnected");
                        ShareHelper.shareUri(context, Uri.parse(url));
                    }
                };
                // Passing null clears the process binding, so traffic returns to the default
                // network. The returned flag is only logged.
                boolean unbound = disconnector.connectivityManager.bindProcessToNetwork(null);
                ConnectivityManager.NetworkCallback callback = disconnector.networkCallback;
                // Unregistering stops the connector's callback from receiving further updates for
                // its network request.
                if (callback != null) {
                    try {
                        disconnector.connectivityManager.unregisterNetworkCallback(callback);
                    } catch (IllegalArgumentException ignored) {
                        // It may never have been registered; unregistering it then throws.
                    }
                }
                Log.d("WLANConnector", "Disconnected: " + unbound);
                // The listener is called directly, whatever bindProcessToNetwork returned.
                WlanConnector.Listener listener = disconnector.listener;
                if (listener != null) {
                    listener.onDisconnected();
                    // The shared connector lets go of this context once it has shared.
                    disconnector.listener = null;
                }
            }
        } else {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isWiFi;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                isWiFi = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            } else {
                //noinspection deprecation
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                isWiFi = networkInfo.isConnected();
            }

            int message;
            // With Wi-Fi connected the disconnect_from_device_wifi message is chosen; without it,
            // no_internet_connection.
            if (isWiFi) {
                message = R.string.disconnect_from_device_wifi;
            } else {
                message = R.string.no_internet_connection;
            }

            // A failure listener added without an executor runs on the main thread, which Toast
            // needs.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }

}
