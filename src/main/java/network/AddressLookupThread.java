package network;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves one public host name to tell whether the Internet is reachable. The address stays null
 * when the name does not resolve. The host is one setting that tests may point elsewhere.
 */
public final class AddressLookupThread extends Thread {
    public static String host = "google.com";

    public InetAddress address;

    @Override
    public final void run() {
        try {
            InetAddress address = InetAddress.getByName(host);
            synchronized (this) {
                this.address = address;
            }
        } catch (UnknownHostException e) {
            // No DNS or no Internet: address stays null.
        }
    }
}
