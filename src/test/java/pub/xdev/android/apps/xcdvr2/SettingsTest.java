/*
 * Checks the settings screens for both camera kinds. HTTP tests start HttpCamera and open Settings
 * from the home2 live view. GP tests use the CamWrapper library with a temporary card and a
 * handler that keeps each reply under mode << 8 | id, adding the parameter id of every 0x401 reply
 * to a list. ask sends a command and waits for a fresh reply, pick and yes answer dialogs,
 * category opens a sub-screen, and back presses back and idles. Tests change entries, check what
 * reached the camera, then leave and come back to see the values read again.
 */
package pub.xdev.android.apps.xcdvr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.generalplus.ffmpegLib.ffmpegWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.albums.callbacks.VideosFragment;
import app.camera.CameraHosts;
import app.camera.CameraManager;
import app.camera.http.CameraClient;
import app.quadator.CameraController;
import generalplus.com.QuadaTorLib.CamWrapper;
import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.ui.home.HomeFragment;
import pub.xdev.android.apps.xcdvr2.ui.settings.GeneralPreferenceFragment;
import pub.xdev.android.apps.xcdvr2.ui.settings.PreferencesFragment;
import standin.HttpCamera;

/** The settings screens, reached from the live view's menu, against the stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpCamera camera;
    private final CamWrapper cam = CamWrapper.getComWrapperInstance();
    /** The ids of the parameters the GP camera was sent, as its replies tell. */
    private final List<Integer> parameters = new ArrayList<>();
    /**
     * Only the newest Data per key is kept; a later reply with the same mode and id replaces it.
     */
    private final Map<Integer, byte[]> replies = new HashMap<>();
    private File card;
    private final File served = CamWrapper.cameraFolder;

    @After
    public void stopCamera() {
        if (camera != null) {
            camera.stop();
        }
        // Runs for HTTP tests too, where no handler was set; detaching null again is harmless to
        // the assertions.
        cam.SetViewHandler(null, 1);
        CamWrapper.cameraFolder = served;
    }

    /** The GP live view with a card of one file, then its menu's Settings. */
    private PreferencesFragment gpSettings() throws Exception {
        gpLiveView();
        return settings();
    }

    private void gpLiveView() throws Exception {
        card = tmp.newFolder("card");
        // The && stops at the first false, so this asserts both that the folder was made and that
        // a new empty movie file was created.
        assertTrue(new File(card, "DCIM/Movie").mkdirs() && new File(card, "DCIM/Movie/SETTINGS_0001.MOV").createNewFile());
        CamWrapper.cameraFolder = card;
        CamWrapper.firmware = "V1.2.3";
        CameraHosts.gp = "127.0.0.1";
        // Clearing the controller, its menu pages and both cached menu lists makes the screens use
        // this test's Menu.xml.
        CameraController.instance = null;
        CameraController.menuPages = null;
        HomeFragment.menuItems = null;
        PreferencesFragment.cachedMenuItems = null;
        gpWifi();
        cam.SetViewHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                byte[] d = msg.getData().getByteArray("Data");
                // Mode and id packed into one key: CmdMode 4 with CmdID 1 gives 4 << 8 | 1 =
                // 0x401.
                int key = msg.getData().getInt("CmdMode") << 8 | msg.getData().getInt("CmdID");
                replies.put(key, d);
                if (key == 0x401) {
                    // The id is two little-endian bytes: d[0] = 0x04 and d[1] = 0x02 give 4 | 512
                    // = 516.
                    parameters.add((d[0] & 255) | (d[1] & 255) << 8);
                }
            }
        }, 1);
        start(true);
        // connected: Menu.xml written (0x002), the live view's status asked for (0x001), the stream playing
        assertTrue(waitFor(() -> replies.containsKey(2) && replies.containsKey(1) && ffmpegWrapper.naStatus() == 1, 8000));
        // Stays on the GP home, since this camera is not the HTTP one.
        assertEquals(R.id.navigation_home, destination());
    }

    /** The GP camera's answer to a command, by its mode << 8 | id. */
    private byte[] ask(Runnable command, int key) {
        // Removing the key first makes the wait match only a reply sent after this command.
        replies.remove(key);
        command.run();
        assertTrue(waitFor(() -> replies.containsKey(key), 3000));
        return replies.get(key);
    }

    /** The camera's mode, as its status tells. */
    private int mode() {
        // Key 1 is mode 0, id 1, the status reply, and its first byte is the mode.
        return ask(cam::QuadaTorSendGetStatus, 1)[0];
    }

    private PreferencesFragment settings() {
        // The action bar item is clicked as a view, then the wait lasts until Settings is the
        // shown fragment.
        activity.findViewById(R.id.action_settings).performClick();
        assertTrue(waitFor(() -> shown() instanceof PreferencesFragment, 3000));
        return (PreferencesFragment) shown();
    }

    /** The HT live view, then its menu's Settings. */
    private PreferencesFragment htSettings() throws Exception {
        // Keeps a camera the test built earlier with its own settings, and builds a fresh one
        // otherwise.
        camera = camera != null ? camera : new HttpCamera(tmp.newFolder("camera"), "HT_FW_TEST");
        CameraHosts.ht = camera.start();
        start(true);
        assertTrue(waitFor(() -> destination() == R.id.navigation_home2
                && activity.findViewById(R.id.takePicture).getVisibility() == View.VISIBLE, 8000));
        return settings();
    }

    /** Taps a category entry of the settings list. */
    private GeneralPreferenceFragment category(PreferencesFragment s, String key) {
        // The key must exist on this screen, or findPreference returns null and the click throws.
        s.findPreference(key).performClick();
        assertTrue(waitFor(() -> shown() instanceof GeneralPreferenceFragment, 3000));
        return (GeneralPreferenceFragment) shown();
    }

    private Fragment shown() {
        // The nav host's primary fragment; it is null until a destination is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a list entry, then the choice at index in its dialog. */
    private static void pick(ListPreference pref, int index) {
        pref.performClick();
        idle(100);
        // A ListPreference dialog is an androidx.appcompat AlertDialog, so it needs this cast and
        // not android.app's. The index serves as both position and id.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, index, index);
        idle(100);
    }

    /** Answers the yes/no dialog the last tap opened. */
    private static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private void back() {
        // Goes through the dispatcher, so fragment back callbacks run as for a real back press.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(300);
    }

    @Test
    public void htSettingsAreReadChangedAtOnceAndSavedOnLeaving() throws Exception {
        // a mirror setting stored with another type is dropped, not a crash
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefs.mirror", "3").commit();
        PreferencesFragment s = htSettings();
        // The summary shows the firmware string HttpCamera was built with, once the camera is
        // read.
        assertTrue(waitFor(() -> "HT_FW_TEST".equals(String.valueOf(s.deviceInfoPreference.getSummary())), 5000));
        assertFalse(camera.recording);
        // Opening Settings stops recording (2001=0) and sends the two read commands.
        assertTrue(camera.commands.containsAll(List.of("2001=0", "3014=", "3601=")));
        assertEquals("1", s.recordTimePreference.getValue());
        assertTrue(s.audioSwitchPreference.isChecked() && s.timestampSwitchPreference.isChecked()
                && s.voiceSwitchPreference.isChecked());
        // The mirror value stored as a string must have been dropped, so the switch shows off.
        assertFalse(s.mirrorPreference.isChecked());
        assertEquals("2", s.gSensorPreference.getValue());
        assertEquals("0", s.timelapseTimePreference.getValue());
        // HTTP cameras have no light-frequency entry.
        assertNull(s.findPreference("prefs.light_freq"));

        s.audioSwitchPreference.performClick();
        s.voiceSwitchPreference.performClick();
        s.timestampSwitchPreference.performClick();
        s.mirrorPreference.performClick();
        pick(s.recordTimePreference, 2);
        pick(s.timelapseTimePreference, 1);
        pick(s.gSensorPreference, 3);
        // The server's settings map must equal exactly these seven ids and values, so no other
        // setting changed on the way.
        Map<Integer, Integer> changed = Map.of(2003, 2, 2007, 0, 2011, 3, 2105, 3, 2108, 0, 3602, 0, 3604, 1);
        assertTrue(waitFor(() -> camera.settings.equals(changed), 5000));
        assertEquals("2", s.recordTimePreference.getValue());
        // 3021 is sent only on leaving, so every change above went to the camera on its own.
        assertFalse(camera.commands.contains("3021="));

        back();
        // Leaving Settings starts recording again.
        assertTrue(waitFor(() -> camera.recording, 5000));
        assertTrue(camera.commands.contains("3021="));
        assertEquals(R.id.navigation_home2, destination());
    }

    @Test
    public void leavingTheSettingsAfterTheOtherCameraWasFoundInTheBackground() throws Exception {
        htSettings();
        // while the app is away the phone joins the GP camera's Wi-Fi: on return that camera is found
        CameraHosts.ht = "nocamera.invalid";
        CameraHosts.gp = "127.0.0.1";
        gpWifi();
        // Pause and resume make the app detect again, and it finds the GP camera.
        controller.pause().resume();
        assertTrue(waitFor(() -> !CameraClient.htCameraUsed, 5000));
        back();
        // Back must leave Settings, which was opened for the camera that is gone.
        assertFalse(shown() instanceof PreferencesFragment);
    }

    @Test
    public void htFormatEmptiesTheCardAndSaysSoOrSaysItFailed() throws Exception {
        PreferencesFragment s = htSettings();
        File video = new File(camera.root, "DCIM/VIDEO/2024_0712_081500_001.MP4");
        // mkdirs returns true only when it creates the folder, so this also asserts the card had
        // no VIDEO folder before.
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        // Nonzero beforehand, so resetting it to 0 shows the video list was told to reload.
        VideosFragment.lastRefreshTime = 1L;
        s.formatCardPreference.performClick();
        yes();
        assertTrue(waitFor(() -> s.getString(R.string.format_succeed).equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(s.progressDialog.isShowing());
        assertFalse(video.exists());
        // The format sends 3010=1 before 3010=2.
        assertTrue(camera.commands.indexOf("3010=1") < camera.commands.indexOf("3010=2"));
        assertEquals(0L, VideosFragment.lastRefreshTime);

        // With the server stopped, the second format request fails, and the progress dialog still
        // closes.
        camera.stop(); // the camera is gone when the user tries again
        s.formatCardPreference.performClick();
        yes();
        assertTrue(waitFor(() -> s.getString(R.string.format_failed).equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(s.progressDialog.isShowing());
    }

    @Test
    public void htRestoreResetsTheCameraClearsOwnSettingsAndRebuildsTheScreen() throws Exception {
        PreferencesFragment s = htSettings();
        // Waits for the first read, so the click turns audio off and not on.
        assertTrue(waitFor(() -> s.audioSwitchPreference.isChecked(), 5000));
        s.audioSwitchPreference.performClick();
        s.smartConnectPreference.performClick();
        // The audio change reaching the server shows that the switches took effect before the
        // restore.
        assertTrue(waitFor(() -> camera.settings.get(2007) == 0, 5000));
        // Kept to show that the restore rebuilds the screen with new preference objects.
        SwitchPreference before = s.audioSwitchPreference;
        s.restoreSettingsPreference.performClick();
        yes();
        assertTrue(waitFor(() -> camera.settings.get(2007) == 1, 5000));
        // The restore goes to the camera as 3011=0, and the server's own reset sets 2007 back to
        // 1.
        assertTrue(camera.commands.contains("3011=0"));
        // The app's own stored audio value is removed, and smart connect reads false after the
        // restore.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("prefs.audio"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefs.smartconnect", true));
        assertNotSame(before, s.audioSwitchPreference);
        // The rebuilt switch starts unchecked; the click below turns it on.
        assertFalse(s.audioSwitchPreference.isChecked());
        assertNull(s.findPreference("prefs.light_freq"));
        s.audioSwitchPreference.performClick(); // the rebuilt entries still reach the camera
        // lastIndexOf after indexOf of the reset means the 2007=1 was sent after the restore.
        assertTrue(waitFor(() -> "1".equals(camera.received.get(2007)) && camera.commands.lastIndexOf("2007=1")
                > camera.commands.indexOf("3011=0"), 5000));
    }

    @Test
    public void aboutShowsTheAppAndAndroidVersions() throws Exception {
        PreferencesFragment s = htSettings();
        // The About entry appears both on the settings list and in the About category, and each
        // must open the same dialog.
        for (PreferenceFragmentCompat screen : new PreferenceFragmentCompat[] {s, category(s, "settings_about")}) {
            screen.findPreference("about").performClick();
            AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
            String text = shadowOf(about).getMessage().toString();
            // The text also serves as the failure message, so a wrong dialog shows its content.
            assertTrue(text, text.startsWith("XCDVR2 Version: 1.0\n") && text.endsWith("\nOS Version: " + Build.VERSION.RELEASE));
            about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
            assertFalse(about.isShowing());
        }
        // Back from the About category gives a new settings list.
        back(); // to the settings list, built again
        assertTrue(waitFor(() -> shown() instanceof PreferencesFragment, 3000));
    }

    @Test
    public void gpSettingsAreReadThroughCameraManagerAndSetByParameter() throws Exception {
        PreferencesFragment s = gpSettings();
        // A non-null G-sensor value means the camera's settings were read into the screen.
        assertTrue(waitFor(() -> s.gSensorPreference.getValue() != null, 5000));
        // Being in Settings puts the camera in mode 3.
        assertEquals(3, mode());
        assertEquals("V1.2.3", s.deviceInfoPreference.getSummary());
        // a mode asked for while another still waits on the camera gets its own reply
        Task<?> first = CameraManager.getInstance().setMode(3), second = CameraManager.getInstance().setMode(3);
        assertTrue(waitFor(() -> first.isComplete() && second.isComplete(), 5000));
        assertTrue(first.isSuccessful() && second.isSuccessful());
        // The values before the clicks, compared with the values read back after coming back.
        boolean audio = s.audioSwitchPreference.isChecked(), voice = s.voiceSwitchPreference.isChecked(),
                time = s.timestampSwitchPreference.isChecked(), mirror = s.mirrorPreference.isChecked();
        int[] lists = new int[4];
        ListPreference[] prefs = {s.recordTimePreference, s.timelapseTimePreference, s.lightFreqPreference, s.gSensorPreference};
        for (int i = 0; i < 4; i++) {
            // The next value wraps around: value "2" with four entries gives (2 + 1) % 4 = 3, and
            // "3" gives 0. This expects the values to be the indices 0 to n-1.
            lists[i] = (Integer.parseInt(prefs[i].getValue()) + 1) % prefs[i].getEntryValues().length;
        }
        s.audioSwitchPreference.performClick();
        s.voiceSwitchPreference.performClick();
        s.timestampSwitchPreference.performClick();
        s.mirrorPreference.performClick();
        for (int i = 0; i < 4; i++) {
            pick(prefs[i], lists[i]);
        }
        assertEquals(!audio, CameraController.getInstance(activity).audioEnabled);
        // containsAll does not check order; all eight parameter ids must have been sent within 3
        // s.
        assertTrue(waitFor(() -> parameters.containsAll(List.of(5, 516, 6, 262, 3, 514, 512, 261)), 3000));
        s.smartConnectPreference.performClick(); // Android 10 and later: accepted without a warning
        assertTrue(s.smartConnectPreference.isChecked());

        back();
        // Opening Settings again reads the camera afresh, so the expected values prove the camera
        // kept them.
        PreferencesFragment again = settings(); // the camera holds the new values
        assertTrue(waitFor(() -> String.valueOf(lists[3]).equals(again.gSensorPreference.getValue()), 5000));
        assertEquals(!audio, again.audioSwitchPreference.isChecked());
        assertEquals(!voice, again.voiceSwitchPreference.isChecked());
        assertEquals(!time, again.timestampSwitchPreference.isChecked());
        assertEquals(!mirror, again.mirrorPreference.isChecked());
        assertEquals(String.valueOf(lists[0]), again.recordTimePreference.getValue());
        assertEquals(String.valueOf(lists[1]), again.timelapseTimePreference.getValue());
        assertEquals(String.valueOf(lists[2]), again.lightFreqPreference.getValue());
    }

    @Test
    public void categoryScreensShowTheirOwnSettingsAndReachTheCamera() throws Exception {
        PreferencesFragment s = gpSettings();
        // Each category key is paired with one entry found only on that category's screen.
        String[][] screens = {{"settings_general", "prefs.autorotate"}, {"settings_recording", "prefs.record_timelapse.time"},
                {"settings_device", "format_card"}, {"settings_about", "app_update"}};
        int[] titles = {R.string.pref_title_general, R.string.pref_title_recording, R.string.pref_title_device,
                R.string.pref_title_about};
        for (int i = 0; i < 4; i++) {
            // Before the device screen, the camera is forced out of mode 3, to see what the device
            // screen does to the mode.
            if (i == 2) {
                assertTrue(waitFor(() -> mode() == 3, 3000)); // the settings screen's own mode 3 is in
                cam.QuadaTorSendSetMode(0);
                assertEquals(0, mode());
            }
            GeneralPreferenceFragment g = category(s, screens[i][0]);
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle());
            for (int j = 0; j < 4; j++) {
                // Screen i holds its own marker entry and none of the other three.
                assertEquals(i == j, g.findPreference(screens[j][1]) != null);
            }
            // Cleared so each screen's check sees only the ids its own taps sent.
            parameters.clear();
            if (i == 1) {
                boolean audio = g.audioPref.isChecked();
                g.audioPref.performClick();
                g.timePref.performClick();
                pick(g.timelapseTimePref, 2);
                // On the recording screen, audio, timestamp and time-lapse send ids 5, 6 and 514.
                assertTrue(waitFor(() -> parameters.containsAll(List.of(5, 6, 514)), 3000));
                assertEquals(!audio, CameraController.getInstance(activity).audioEnabled);
            } else if (i == 2) {
                // The device screen puts the camera back in mode 3.
                assertEquals(3, mode());
                g.voicePref.performClick();
                VideosFragment.lastRefreshTime = 1L;
                g.formatCardPref.performClick();
                yes();
                g.restorePref.performClick();
                yes();
                // equals, not containsAll: exactly these three ids in this order, from voice,
                // format and restore.
                assertTrue(waitFor(() -> parameters.equals(List.of(516, 519, 520)), 3000));
                assertEquals(0L, VideosFragment.lastRefreshTime);
            } else if (i == 3) {
                g.findPreference("device_info").performClick();
                // The device info dialog ends with the firmware held by CamWrapper.
                assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Firmware: V1.2.3"));
                g.findPreference("app_update").performClick();
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network cellular = ShadowNetwork.newInstance(7);
                // The app-update entry registers network callbacks, and offering it a network must
                // bind the process to that network.
                shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cellular));
                assertEquals(cellular, cm.getBoundNetworkForProcess());
            }
            // the settings list sets mode 3 again on its return: hold it back to see the device screen's 0
            CountDownLatch hold = new CountDownLatch(1);
            CameraManager.getInstance().executor.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            });
            back();
            assertTrue(waitFor(() -> shown() instanceof PreferencesFragment, 3000));
            // Only on leaving the device screen is mode 0 expected while the list's request is
            // held.
            assertEquals(i == 2 ? 0 : 3, mode());
            hold.countDown();
        }
    }

    @Test
    public void gpFormatEmptiesTheCardAndTheThumbnails() throws Exception {
        PreferencesFragment s = gpSettings();
        File thumbs = new File(CameraController.storageDir, "Thumbnail");
        // The thumbnail name is "Thumbnail_" plus the card file's name, so the format must delete
        // it.
        File thumb = new File(thumbs, "Thumbnail_SETTINGS_0001.MOV");
        // .nomedia must survive the format, while old.jpg in the other thumbnail folder must go.
        File keep = new File(thumbs, ".nomedia");
        File old = new File(CameraController.thumbnailDir, "old.jpg");
        assertTrue((thumbs.isDirectory() || thumbs.mkdirs()) && thumb.createNewFile() && keep.createNewFile());
        assertTrue((old.getParentFile().isDirectory() || old.getParentFile().mkdirs()) && old.createNewFile());
        // A bitmap in Glide's pool makes its clearing by the format visible.
        LruBitmapPool pool = (LruBitmapPool) Glide.get(activity).getBitmapPool();
        pool.put(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        assertTrue(pool.getCurrentSize() > 0);
        VideosFragment.lastRefreshTime = 1L;
        s.formatCardPreference.performClick();
        yes();
        assertTrue(waitFor(() -> parameters.contains(519) && !thumb.exists(), 3000));
        assertTrue(keep.exists());
        assertFalse(old.exists());
        assertEquals(0, pool.getCurrentSize());
        assertEquals(0L, VideosFragment.lastRefreshTime);
        // After the format, the first byte of the file-list reply (mode 3, id 2) is 0.
        assertEquals(0, ask(cam::QuadaTorSendGetFullFileList, 0x302)[0]);
    }

    @Test
    public void gpRestoreResetsTheCameraClearsOwnSettingsAndRebuildsTheScreen() throws Exception {
        PreferencesFragment s = gpSettings();
        assertTrue(waitFor(() -> s.gSensorPreference.getValue() != null, 5000));
        // Audio is turned off first, so a checked switch after the restore comes from the camera's
        // default.
        if (s.audioSwitchPreference.isChecked()) {
            s.audioSwitchPreference.performClick();
        }
        SwitchPreference before = s.audioSwitchPreference;
        s.restoreSettingsPreference.performClick();
        yes();
        assertTrue(waitFor(() -> parameters.contains(520), 3000));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("prefs.audio"));
        assertNotSame(before, s.audioSwitchPreference);
        // The rebuilt screen keeps the G-sensor entry, since this camera supports it.
        assertNotNull(s.findPreference("prefs.gsensor"));
        back();
        PreferencesFragment again = settings();
        assertTrue(waitFor(() -> again.gSensorPreference.getValue() != null, 5000));
        assertTrue(again.audioSwitchPreference.isChecked()); // the camera's default
    }

    @Test
    public void entriesTheCameraCannotFillAreHiddenAndStayHiddenOnReturn() throws Exception {
        camera = new HttpCamera(tmp.newFolder("camera"), "HT_FW_TEST");
        // These values match no entry, so their preferences cannot be filled.
        camera.settings.put(2011, 9); // no G-sensor level 9
        camera.settings.put(2003, 5); // no record time 5
        PreferencesFragment s = htSettings();
        // An unknown G-sensor value removes the entry, while an unknown record time only leaves
        // the value null.
        assertTrue(waitFor(() -> s.findPreference("prefs.gsensor") == null, 5000));
        assertNull(s.recordTimePreference.getValue());
        assertTrue(s.audioSwitchPreference.isChecked());
        assertFalse(s.gSensorSupported);
        category(s, "settings_device");
        // Changed while the device category is open, so only the rebuilt list can see it.
        camera.settings.put(3602, 0); // read after the G-sensor
        back(); // the list is built again and reads the camera again
        assertTrue(waitFor(() -> !s.voiceSwitchPreference.isChecked(), 5000));
        assertNull(s.findPreference("prefs.gsensor"));
        assertNull(s.findPreference("prefs.light_freq"));
        // Closes the HTTP app and points its host nowhere, so the GP camera is found next.
        controller.pause().stop().destroy();
        controller = null;
        CameraHosts.ht = "nocamera.invalid";

        gpLiveView(); // a GP camera whose Menu.xml names no G-sensor
        // Overwrites the fetched Menu.xml before Settings opens, leaving only a firmware setting.
        Files.writeString(new File(CameraController.storageDir, "Menu.xml").toPath(), "<Menu><Category name=\"Device\">"
                + "<Setting id=\"0x0209\" name=\"Firmware\" value=\"V1.2.3\"><Value id=\"0x00\">V1.2.3</Value></Setting>"
                + "</Category></Menu>");
        PreferencesFragment g = settings();
        assertNull(g.findPreference("prefs.gsensor"));
        // The light-frequency entry is still read from the camera.
        assertTrue(waitFor(() -> g.lightFreqPreference.getValue() != null, 5000));
        category(g, "settings_device");
        back(); // built and read again
        assertTrue(waitFor(() -> shown() instanceof PreferencesFragment, 3000));
        // The extra second lets any late read run before checking that the G-sensor entry stays
        // hidden.
        idle(1000);
        assertNull(g.findPreference("prefs.gsensor"));
        assertFalse(g.gSensorSupported);
    }
}
