/*
 * Checks connectivity by running an address lookup thread and completing a task from what it
 * found. If no address is found within two seconds, the task fails; otherwise the result is a
 * Boolean. The Callable itself returns null, so callers read only the completion source.
 */
package app.camera;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import network.AddressLookupThread;

public final class ConnectivityCheck implements Callable<Object> {
    public final TaskCompletionSource callback;

    public ConnectivityCheck(TaskCompletionSource callback) {
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException {
        AddressLookupThread lookup = new AddressLookupThread();
        lookup.start();
        lookup.join(2000L);
        String hostAddress;
        // The address is read under the lookup object's lock, since the thread may still be
        // running after the timed join.
        synchronized (lookup) {
            InetAddress address = lookup.address;
            if (address != null) {
                hostAddress = address.getHostAddress();
            } else {
                hostAddress = null;
            }
        }
        if (hostAddress == null) {
            this.callback.setException(new Exception("Not connected"));
        } else if (hostAddress.equals("")) {
            this.callback.setResult(Boolean.FALSE);
        } else {
            this.callback.setResult(Boolean.TRUE);
        }
        return null;
    }
}
