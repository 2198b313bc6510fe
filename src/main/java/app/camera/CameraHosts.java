package app.camera;

/**
 * The camera addresses, one setting read here. The defaults are the addresses the cameras answer on;
 * runs and tests point them elsewhere (system properties camera.ht / camera.gp, or these fields).
 * The HT entry may carry ":port": HTTP URLs use it whole, the ping and RTSP URLs use htHost().
 */
public final class CameraHosts {
    public static String ht = System.getProperty("camera.ht", "192.168.1.254");
    public static String gp = System.getProperty("camera.gp", "192.168.25.1");

    public static String htHost() {
        int colon = ht.indexOf(':');
        return colon < 0 ? ht : ht.substring(0, colon);
    }
}
