/*
 * Binds the whole process to whichever network this callback reports as available. It uses the
 * static setProcessDefaultNetwork below API 23 and bindProcessToNetwork from API 23 on, and
 * swallows an IllegalStateException from either call.
 */
package app.settings.support;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

/** Routes the process's traffic through a network once it becomes available. */
public final class ProcessNetworkBinder extends ConnectivityManager.NetworkCallback {
  public final ConnectivityManager manager;

  public ProcessNetworkBinder(ConnectivityManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onAvailable(Network network) {
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        ConnectivityManager.setProcessDefaultNetwork(network);
      } else {
        manager.bindProcessToNetwork(network);
      }
    } catch (IllegalStateException e) {
      // ignored
    }
  }
}
