/*
 * Runs the app against the GeneralPlus camera library under Robolectric. Before each test, a
 * temporary card folder gets one short movie made by ffmpeg, and CamWrapper and CameraHosts.gp are
 * pointed at that card and the loopback host. A handler on the main looper is also registered to
 * keep every reply Bundle the library posts. Tests start the activity and wait for the home
 * destination with the ffmpeg player at status 1 and a status reply (type 2, mode 0, id 1)
 * received, then check views, statics and those replies. CamWrapper and its statics outlive a
 * test, so @After detaches the handler and puts the card folder and rear-camera flag back.
 */
package pub.xdev.android.apps.xcdvr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.albums.callbacks.VideosFragment;
import app.camera.CameraHosts;
import app.camera.http.CameraClient;
import app.quadator.CameraController;
import generalplus.com.QuadaTorLib.CamWrapper;
import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.ui.home.HomeFragment;

/** The GeneralPlus camera: connection, live view and live-view buttons, with the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GpCameraTest extends AppTest {
    /**
     * A fresh root per test, so the card, its movie and any renamed folder are removed after each
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final CamWrapper cam = CamWrapper.getComWrapperInstance();
    /** Every reply the SDK sends, as the app's handlers get them. */
    private final List<Bundle> replies = new ArrayList<>();
    /**
     * The folder served as the camera's storage; one test renames it away while recording.
     */
    private File card;
    private final File served = CamWrapper.cameraFolder;

    @Before
    public void gpCamera() throws Exception {
        // newFolder throws if "card" already exists, so this setup runs once per test.
        card = tmp.newFolder("card");
        File video = new File(card, "DCIM/Movie/2024_0102_030405.MOV");
        video.getParentFile().mkdirs();
        // Needs an ffmpeg executable on the PATH; the lavfi testsrc source gives a one-second
        // 64x48 clip at 5 fps, and waitFor blocks until the process ends so the file is written
        // before the camera serves it.
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=5", "-t", "1",
                video.getPath()).inheritIO().start().waitFor();
        // Set before start(true), because connecting reads these statics to build the camera's
        // replies.
        CamWrapper.cameraFolder = card;
        CamWrapper.firmware = "V1.2.3";
        CamWrapper.rearCamera = true;
        CameraHosts.gp = "127.0.0.1";
        // Dropping the controller singleton and the cached menu items makes this test fetch
        // Menu.xml and its menu again, instead of reusing another test's.
        CameraController.instance = null;
        HomeFragment.menuItems = null;
        gpWifi();
        // Replies come as Messages posted to the main looper; only their data Bundle is kept, in
        // arrival order.
        cam.SetViewHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.getData());
            }
        }, 1);
    }

    @After
    public void noHandler() {
        // Passing null detaches this test's handler, so replies sent during later tests do not
        // reach a list nobody reads.
        cam.SetViewHandler(null, 1);
        CamWrapper.cameraFolder = served;
        // liveViewButtonsReachTheCamera sets this to false, and other tests expect a rear camera.
        CamWrapper.rearCamera = true;
    }

    /**
     * Scans from the end, so the newest reply with this CmdType, CmdMode and CmdID wins. It
     * returns null when none has come yet, which the waitFor conditions read as "not yet".
     */
    private Bundle last(int type, int mode, int id) {
        for (int i = replies.size() - 1; i >= 0; i--) {
            Bundle b = replies.get(i);
            if (b.getInt("CmdType") == type && b.getInt("CmdMode") == mode && b.getInt("CmdID") == id) {
                return b;
            }
        }
        return null;
    }

    private HomeFragment liveView() {
        // start(true) opens the activity, and shown() waits for the live view it should land on.
        start(true);
        return shown();
    }

    private HomeFragment shown() {
        // Three things must hold together within 8 s: the home destination, the player reporting
        // 1, and a status reply.
        assertTrue(waitFor(() -> destination() == R.id.navigation_home && ffmpegWrapper.naStatus() == 1
                && last(2, 0, 1) != null, 8000));
        // A short idle lets the fragment apply the status reply to its icons before callers read
        // them.
        idle(300);
        // The nav host's primary fragment is the shown destination, so the cast holds only on the
        // home screen.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void tap(int id, Runnable check) {
        // Clearing first means last() inside check can only see replies caused by this click.
        replies.clear();
        activity.findViewById(id).performClick();
        // Runs check again until it stops throwing, for up to 5 s. A NullPointerException from a
        // reply that has not come yet counts as a failure, the same as an AssertionError.
        assertTrue(waitFor(() -> {
            try {
                check.run();
                return true;
            } catch (AssertionError | RuntimeException e) {
                return false;
            }
        }, 5000));
    }

    @Test
    public void findsAndConnectsTheGpCamera() {
        CameraHosts.gp = "nocamera.invalid"; // not on the camera's Wi-Fi: the connect screen stays
        // The first start tries a host that cannot resolve, so detection fails.
        start(true);
        idle(1500);
        assertEquals(R.id.navigation_connect, destination());
        assertEquals("未连接到记录仪WiFi！", ShadowToast.getTextOfLatestToast());
        // A failed detection leaves no connect thread behind.
        assertNull(CameraController.connectThread);
        // Tears the first activity down, so the second start goes through detection afresh.
        controller.pause().stop().destroy();

        CameraHosts.gp = "127.0.0.1";
        start(true);
        // The reply with type 2, mode 255, id 0 carries the vendor data checked below.
        assertTrue(waitFor(() -> last(2, 255, 0) != null, 5000));
        assertEquals(R.id.navigation_home, destination());
        assertFalse(CameraClient.htCameraUsed);
        assertEquals("127.0.0.1", CamWrapper.COMMAND_URL);
        assertEquals(2, cam.QuadaTorGetStatus());
        // The menu file fetched on connecting is written into the controller's storage folder.
        assertTrue(new File(CameraController.storageDir, "Menu.xml").isFile());
        byte[] vendor = last(2, 255, 0).getByteArray("Data");
        assertEquals("GPVENDOR", new String(vendor, 0, 8, StandardCharsets.US_ASCII));
        Calendar now = Calendar.getInstance(); // the app's clock is Robolectric's
        now.setTimeInMillis(ShadowSystem.currentTimeMillis());
        // The year is two little-endian bytes: 2024 is 0xE8 | 0x07 << 8 = 232 + 1792.
        assertEquals(now.get(Calendar.YEAR), (vendor[10] & 255) | (vendor[11] & 255) << 8);
        // Calendar.MONTH counts from 0, so January is 0 here and 1 in the vendor byte.
        assertEquals(now.get(Calendar.MONTH) + 1, vendor[12]);
        assertTrue(last(2, 0, 0x0A) != null); // PIP 0
    }

    @Test
    public void liveViewShowsTheCameraAndItsStatus() {
        HomeFragment home = liveView();
        assertEquals(View.INVISIBLE, home.noDeviceView.getVisibility());
        assertEquals(View.VISIBLE, home.takePictureButton.getVisibility());
        assertEquals("rtsp://127.0.0.1:8080/", ffmpegWrapper.url);
        assertEquals("", ffmpegWrapper.options);
        byte[] status = last(2, 0, 1).getByteArray("Data");
        assertEquals(0, status[0]); // mode 0 set through CameraManager.setMode
        // Bit 0 of status byte 1 drives the recording icon and bit 1 drives the audio icon, so
        // 0x03 shows both and 0x02 shows only audio.
        assertEquals((status[1] & 1) != 0, home.recordingIcon.getVisibility() == View.VISIBLE);
        assertEquals((status[1] & 2) != 0, home.audioIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.switchCameraButton.getVisibility());
        assertTrue(VideosFragment.canDelete);
        assertTrue(cam.newFile); // V1.2.3 is above 1.0

        // Opens Settings through the activity's options menu, not a view click.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle(500);
        assertEquals(R.id.navigation_settings, destination());
        // Cleared so that shown() waits for a fresh status reply after coming back, not the one
        // from before.
        replies.clear();
        activity.onBackPressed();
        home = shown();
        cam.dropConnection(); // lost connection: the no-device view comes back
        idle(300);
        assertEquals(View.VISIBLE, home.noDeviceView.getVisibility());
    }

    @Test
    public void liveViewButtonsReachTheCamera() {
        HomeFragment home = liveView();
        // The camera's first status may have recording on or off, so the toggle is checked against
        // whatever it was.
        boolean recording = home.recordingIcon.getVisibility() == View.VISIBLE;
        // Toggling recording must flip bit 0 in the next status reply's byte 1.
        tap(R.id.toggleRecording, () -> assertEquals(!recording, (last(2, 0, 1).getByteArray("Data")[1] & 1) != 0));
        assertEquals(!recording, home.recordingIcon.getVisibility() == View.VISIBLE);
        tap(R.id.toggleAudio, () -> assertEquals(View.INVISIBLE, home.audioIcon.getVisibility()));
        assertFalse(CameraController.getInstance(activity).audioEnabled);
        // A picture is a reply with mode 2, id 0; the audio icon must stay as the previous tap
        // left it.
        tap(R.id.takePicture, () -> assertTrue(last(2, 2, 0) != null)); // a capture, not an audio switch
        assertEquals(View.INVISIBLE, home.audioIcon.getVisibility());
        // Switching cameras sets bit 0 of status byte 2.
        tap(R.id.switchCamera, () -> assertEquals(1, last(2, 0, 1).getByteArray("Data")[2] & 1));

        CamWrapper.rearCamera = false; // unplugged: switching is an invalid command, the player restarts
        // Cleared so that the player restart shows up as the URL being set again.
        ffmpegWrapper.url = null;
        tap(R.id.switchCamera, () -> assertEquals("rtsp://127.0.0.1:8080/", ffmpegWrapper.url));
        // Turns recording on if it is off, so the card is pulled during a recording.
        if (home.recordingIcon.getVisibility() != View.VISIBLE) {
            tap(R.id.toggleRecording, () -> assertEquals(View.VISIBLE, home.recordingIcon.getVisibility()));
        }
        assertTrue(card.renameTo(new File(tmp.getRoot(), "pulled"))); // the card is pulled while recording
        // After the card is gone, any camera command ends the recording and the no-storage toast
        // appears.
        tap(R.id.toggleAudio, () -> assertEquals(View.INVISIBLE, home.recordingIcon.getVisibility()));
        assertEquals(activity.getString(R.string.no_storage), ShadowToast.getTextOfLatestToast());
    }

    /** The messages of the given kind waiting in the main looper for the handler. */
    private static int queued(Handler handler, int what) {
        // Walks the main looper's queue as a singly linked list, from its mMessages field through
        // each message's next field, read by reflection. It counts messages aimed at handler with
        // this what.
        int n = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            n += m.getTarget() == handler && m.what == what ? 1 : 0;
        }
        return n;
    }

    @Test
    public void liveViewRestartsAStoppedStreamOnceAndNotWhileLeft() {
        HomeFragment home = liveView();
        // Two seconds let the player settle into its regular ticks.
        idle(2000);
        assertEquals(0, queued(home.handler, 2)); // playing: one player tick, no restart
        assertEquals(1, queued(home.handler, 3));
        ffmpegWrapper.naStop(); // the stream drops
        idle(700);
        // After the stream drops, at most one restart may be waiting, however many ticks saw it
        // stopped.
        assertTrue(queued(home.handler, 2) <= 1);
        assertTrue(waitFor(() -> ffmpegWrapper.naStatus() == 1, 3000));

        // While paused, 2.5 s pass with the player still at 0, so no restart runs while the screen
        // is left.
        controller.pause(); // left: the stream stays stopped
        idle(2500);
        assertEquals(0, ffmpegWrapper.naStatus());
        controller.resume();
        // Resuming restarts the stream.
        assertTrue(waitFor(() -> ffmpegWrapper.naStatus() == 1, 8000));
        idle(1000);
    }

    @Test
    public void controllerBearsNoMenuAndNoFile() {
        // Takes the controller from the application context, with no activity started.
        CameraController controller = CameraController.getInstance(RuntimeEnvironment.getApplication());
        // With no menu pages, the firmware version comes back as the empty string.
        CameraController.menuPages = null;
        assertEquals("", controller.getFirmwareVersion()); // no Menu.xml fetched yet
        Bundle noFile = new Bundle();
        noFile.putInt("CmdType", 3);
        // A hand-built CmdType 3 message, dispatched at once on the calling thread; the test
        // passes as long as handling it does not throw.
        noFile.putByteArray("Data", new byte[] {(byte) 0xF3, (byte) 0xFF});
        Message message = controller.messageHandler.obtainMessage(0);
        message.setData(noFile);
        controller.messageHandler.dispatchMessage(message); // logged only
    }
}
