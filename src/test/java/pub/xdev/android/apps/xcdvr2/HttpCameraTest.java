/*
 * Runs the app against HttpCamera, a local HTTP server over a temporary folder of media made by
 * ffmpeg, whose host goes into CameraHosts.ht. Tests start the activity, wait for the connect
 * screen or the home2 live view, and check what the server recorded. That is its ordered commands
 * list, its received map of sent values, its date and time fields, and its recording flag. The
 * last test calls CameraClient's XML parsers and the response handlers directly with hand-written
 * replies, without the app. @After stops whichever server camera() started.
 */
package pub.xdev.android.apps.xcdvr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.text.SimpleDateFormat;

import app.camera.CameraHosts;
import app.camera.http.CameraClient;
import app.camera.http.ListResponseHandler;
import app.camera.http.StatusResponseHandler;
import app.camera.http.XmlStatusResponseHandler;
import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.media.xijkplayer.widget.VideoView;
import standin.HttpCamera;

/** The HTTP camera: detection, the connect screen, the HT live view and its buttons, against standin.HttpCamera. */
@RunWith(RobolectricTestRunner.class)
public class HttpCameraTest extends AppTest {
    /**
     * Compared with equals against the latest toast, so it must match the app's text exactly.
     */
    private static final String NO_WIFI = "未连接到记录仪WiFi！";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpCamera camera;

    @After
    public void stopCamera() {
        if (camera != null) {
            camera.stop();
        }
    }

    /** A camera with two videos, a photo and an event file, reachable through CameraHosts.ht. */
    private HttpCamera camera() throws Exception {
        // newFolder throws if "camera" exists, so camera() can run only once per test.
        File root = tmp.newFolder("camera");
        // Each pair is a DCIM subfolder and a file name: two videos, one event and one photo.
        String[][] files = {{"VIDEO", "2024_0712_081500_001.MP4"}, {"VIDEO", "2024_0712_081800_002.MP4"},
                {"EVENT", "2024_0712_081700_003.MP4"}, {"PHOTO", "2024_0712_081630_004.JPG"}};
        for (String[] f : files) {
            File out = new File(root, "DCIM/" + f[0] + "/" + f[1]);
            out.getParentFile().mkdirs();
            // A JPG gets a single frame in yuvj420p, and the others get a one-second clip in
            // yuv420p.
            boolean jpg = f[1].endsWith(".JPG");
            // The exit code must be 0, so a missing or failing ffmpeg fails the test here, not
            // later.
            assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=5",
                    jpg ? "-frames:v" : "-t", "1", "-pix_fmt", jpg ? "yuvj420p" : "yuv420p", out.getPath()).start().waitFor());
        }
        camera = new HttpCamera(root, "HT_FW_TEST");
        // start() returns the host the app must reach, and detection reads it from CameraHosts.ht.
        CameraHosts.ht = camera.start();
        return camera;
    }

    private static boolean logged(String tag, String msg) {
        // Needs an exact message match among the entries logged under tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    private void liveView() {
        // The live view counts as shown only once home2 is the destination and the capture button
        // is visible.
        assertTrue(waitFor(() -> destination() == R.id.navigation_home2
                && activity.findViewById(R.id.takePicture).getVisibility() == View.VISIBLE, 8000));
    }

    @Test
    public void detectionOnResumeSetsTheCameraClockAndOpensLiveView() throws Exception {
        camera();
        start(true);
        assertTrue(waitFor(() -> destination() == R.id.navigation_home2, 8000));
        assertTrue(CameraClient.htCameraUsed);
        // With the HTTP camera, the bottom navigation holds home2 and not the GP home item.
        assertNotNull(activity.bottomNav.getMenu().findItem(R.id.navigation_home2));
        assertNull(activity.bottomNav.getMenu().findItem(R.id.navigation_home));
        // The clock commands are sent after detection, so this waits for the server to store the
        // time.
        assertTrue(waitFor(() -> camera.time != null, 3000));
        // the phone's date, then its time
        assertTrue(camera.commands.indexOf("3005=" + camera.date) < camera.commands.indexOf("3006=" + camera.time));
        // Date and time are joined and parsed together; a clock more than a minute off the phone's
        // fails.
        long clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(camera.date + " " + camera.time).getTime();
        assertTrue(Math.abs(clock - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void connectScreenWithoutCameraGuidesToWifiThenSmartConnectFindsIt() throws Exception {
        start(true);
        assertTrue(waitFor(() -> NO_WIFI.equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(R.id.navigation_connect, destination());
        View connect = activity.findViewById(R.id.no_device_image);

        // The first tap opens the guide dialog, and its negative button only closes it.
        connect.performClick();
        AlertDialog guide = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        guide.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(guide.isShowing());
        // The positive button opens the Wi-Fi settings for a result, with request code 2090.
        connect.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowActivity.IntentForResult wifi = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.intent.getAction());
        assertEquals(2090, wifi.requestCode);
        // back from the Wi-Fi settings, still without a camera: handled, then detection runs again
        int toasts = ShadowToast.shownToastCount();
        // The result is delivered between pause and resume, as when coming back from another
        // activity.
        controller.pause();
        shadowOf(activity).receiveResult(wifi.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertTrue(logged("MainActivity", "CODE_WIFI_SETTINGS"));
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts, 8000));
        assertEquals(R.id.navigation_connect, destination());

        // with smart connect on, a tap runs detection, which now finds the camera
        camera();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("prefs.smartconnect", true).commit();
        connect.performClick();
        liveView();
    }

    @Test
    public void aCameraFoundAfterTheAppWasClosedMovesNoScreen() throws Exception {
        start(true); // no camera yet: the connect screen
        assertTrue(waitFor(() -> NO_WIFI.equals(ShadowToast.getTextOfLatestToast()), 8000));
        camera();
        // The resume starts a new detection, and the activity is destroyed while it runs.
        controller.pause().resume(); // back to the app, which looks for the camera again
        controller.pause().stop().destroy(); // and closed while it does
        // Nulled because this controller's activity is already destroyed.
        controller = null;
        // Gives the pending detection time to finish; the test passes if nothing it does then
        // throws.
        idle(3000);
    }

    @Test
    public void liveViewPlaysTheStreamAndFollowsTheCameraUntilLeft() throws Exception {
        camera();
        start(true);
        liveView();
        // The no-device view is gone once the stream plays.
        assertEquals(View.GONE, activity.findViewById(R.id.no_device).getVisibility());
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("rtsp://127.0.0.1/", video.videoPath);
        assertEquals(VideoView.STATE_PLAYING, video.currentState);
        View rec = activity.findViewById(R.id.icon_recording);
        View audio = activity.findViewById(R.id.icon_audio);
        // The icons are activated once the server's status poll reports recording and audio.
        assertTrue(waitFor(() -> rec.isActivated() && audio.isActivated(), 5000));
        assertEquals(View.VISIBLE, rec.getVisibility());
        assertEquals(View.VISIBLE, audio.getVisibility());
        // Only the server changes here, so the app must notice it through its polling.
        camera.recording = false; // stopped on the camera itself
        assertTrue(waitFor(() -> rec.getVisibility() == View.INVISIBLE && !rec.isActivated(), 5000));
        assertEquals(View.VISIBLE, audio.getVisibility());

        // The Settings item sits in the action bar here, so it is clicked as a view.
        activity.findViewById(R.id.action_settings).performClick(); // the action bar item
        idle(300);
        assertEquals(R.id.navigation_settings, destination());
        // Leaving the live view releases the player and puts it back to idle.
        assertNull(video.mediaPlayer);
        assertEquals(VideoView.STATE_IDLE, video.currentState);
        // Commands of exactly "3605=" are the status polls; an unchanged count over 4 s means
        // polling stopped when the screen was left.
        long polls = camera.commands.stream().filter("3605="::equals).count();
        idle(4000);
        assertEquals(polls, camera.commands.stream().filter("3605="::equals).count());
    }

    @Test
    public void takePictureAndLeavingTheAppCommandTheCamera() throws Exception {
        camera();
        start(true);
        liveView();
        activity.findViewById(R.id.takePicture).performClick();
        // The app logs the camera's answer, and "0" was sent under 2017.
        assertTrue(waitFor(() -> logged("HTCamera", "HTCam takePicture: 0"), 5000));
        assertEquals("0", camera.received.get(2017));
        // The photo from camera() plus the new capture makes two files.
        assertEquals(2, new File(camera.root, "DCIM/PHOTO").list().length);

        // Recording is stopped on the server, and pausing the app sends 2001 with "1" to restart
        // it.
        camera.recording = false;
        controller.pause();
        assertTrue(waitFor(() -> camera.recording, 5000));
        assertEquals("1", camera.received.get(2001));
        controller.stop().destroy();
        // Nulled because the activity is already destroyed.
        controller = null;
    }

    @Test
    public void statusAndRecordingStateReplies() {
        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        // only children of Function count; Value is skipped; the last Status wins; none gives -1
        assertEquals(-4, CameraClient.parseStatus(head + "<Function><Cmd>2001</Cmd><Status>0</Status>"
                + "<Value>7</Value><Status>-4</Status></Function>").status);
        assertEquals(-1, CameraClient.parseStatus(head + "<Status>0</Status><Function><Cmd>3012</Cmd></Function>").status);
        // Unclosed XML gives null, not a status.
        assertNull(CameraClient.parseStatus(head + "<Function><Status>0</Function>"));
        // a flag is on when its text ends with 1; a missing Status is 0; a negative one or bad XML gives null
        CameraClient.RecordingState state = CameraClient.RecordingState.parseRecordingState(
                head + "<Function><Cmd>3605</Cmd><RecVideo>01</RecVideo><RecAudio>10</RecAudio></Function>");
        assertTrue(state.recVideo);
        assertFalse(state.recAudio);
        assertNull(CameraClient.RecordingState.parseRecordingState(head + "<Function><Status>-1</Status></Function>"));
        // An unclosed RecVideo makes the whole reply unparsable.
        assertNull(CameraClient.RecordingState.parseRecordingState(head + "<Function><RecVideo>1</Function>"));
        // a reply that fails to parse fails the request
        TaskCompletionSource<Integer> status = new TaskCompletionSource<>(), detect = new TaskCompletionSource<>(),
                command = new TaskCompletionSource<>();
        // Each handler gets the same malformed reply and must fail its task with an exception
        // instead of completing it.
        new XmlStatusResponseHandler(status).onResponse(head + "<Function><Status>0</Function>");
        new StatusResponseHandler(detect).onResponse(head + "<Function><Status>0</Function>");
        new StatusResponseHandler(command).onResponse(head + "<Function><Status>0</Function>");
        assertNotNull(status.getTask().getException());
        assertNotNull(detect.getTask().getException());
        assertNotNull(command.getTask().getException());
        TaskCompletionSource<Object> list = new TaskCompletionSource<>();
        // A list reply with an unclosed NAME fails its task too.
        new ListResponseHandler(list).onResponse(head + "<LIST><File><NAME>a.MP4</File></LIST>");
        assertNotNull(list.getTask().getException());
    }
}
