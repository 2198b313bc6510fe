package app.camera;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import network.AddressLookupThread;

public final class ConnectivityCheck implements Callable<Object> {
    public final k4.f_2 callback;

    public ConnectivityCheck(k4.f_2 callback) {
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException {
        AddressLookupThread lookup = new AddressLookupThread();
        lookup.start();
        // Waits at most 2000 ms; a lookup still running may leave address null, which fails the
        // callback.
        lookup.join(2000L);
        String hostAddress;
        synchronized (lookup) {
            InetAddress address = lookup.address;
            if (address != null) {
                hostAddress = address.getHostAddress();
            } else {
                hostAddress = null;
            }
        }
        if (hostAddress == null) {
            this.callback.a(new Exception("Not connected"));
        } else if (hostAddress.equals("")) {
            this.callback.b(Boolean.FALSE);
        } else {
            this.callback.b(Boolean.TRUE);
        }
        return null;
    }
}
