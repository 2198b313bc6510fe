/*
 * Logs network callback events under the MainActivity tag: when a network becomes available, when
 * one is lost, and a Wi-Fi line once capabilities show a validated Wi-Fi transport.
 */
package pub.xdev.android.apps.xcdvr2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

/** Logs network events. */
public final class NetworkStateLogger extends ConnectivityManager.NetworkCallback {
  @Override
  public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
    // Both must hold, so a validated cellular network or an unvalidated Wi-Fi network logs
    // nothing.
    if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
      Log.e("MainActivity", "WiFi connected");
    }
  }

  @Override
  public void onAvailable(Network network) {
    Log.e("MainActivity", "onAvailable");
  }

  @Override
  public void onLost(Network network) {
    Log.e("MainActivity", "onLost");
  }
}
