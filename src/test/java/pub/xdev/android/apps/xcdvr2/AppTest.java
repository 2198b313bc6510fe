package pub.xdev.android.apps.xcdvr2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera.CameraHosts;
import app.camera.CameraManager;
import app.camera.http.CameraClient;
import app.camera.http.RequestQueueHolder;
import app.quadator.CameraController;
import generalplus.com.QuadaTorLib.CamWrapper;
import network.AddressLookupThread;

/** What the app tests share: starting MainActivity from its launcher intent and letting the main looper run. */
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void noCamera() {
        CameraHosts.ht = "nocamera.invalid";
        CameraHosts.gp = "nocamera.invalid";
        AddressLookupThread.host = "nocamera.invalid"; // the share's Internet check: no Internet
        CameraClient.htCameraUsed = true;
        // as in a new process: no controller of an earlier test stays
        CameraController.instance = null;
        CameraClient.instance = null;
        if (RequestQueueHolder.instance != null) {
            RequestQueueHolder.instance.requestQueue.stop();
            RequestQueueHolder.instance = null;
        }
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the next test meets a camera just switched on, as a new process would (the SDK first: a manager
        // made meanwhile then binds to the new one)
        try {
            Field camera = CamWrapper.class.getDeclaredField("instance");
            camera.setAccessible(true);
            camera.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CameraManager.instance = null;
    }

    protected MainActivity start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        idle(300);
        return activity;
    }

    /** The phone joins the GP camera's Wi-Fi: it gets 127.0.0.2, and the camera is the gateway, 127.0.0.1. */
    protected static void gpWifi() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
    }

    protected int destination() {
        return activity.navController.getCurrentDestination().getId();
    }

    /** Runs the main looper for about ms milliseconds of real and looper time. */
    protected static void idle(long ms) {
        until(() -> false, ms);
    }

    /** Runs the main looper until cond holds; gives up after three times ms (a busy machine is slow); returns cond. */
    protected static boolean waitFor(BooleanSupplier cond, long ms) {
        return until(cond, 3 * ms);
    }

    private static boolean until(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }
}
