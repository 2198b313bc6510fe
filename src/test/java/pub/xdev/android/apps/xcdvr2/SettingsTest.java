package pub.xdev.android.apps.xcdvr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import app.albums.callbacks.VideosFragment;
import app.camera.CameraHosts;
import app.camera.http.CameraClient;
import app.camera.http.RequestQueueHolder;
import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.ui.settings.PreferencesFragment;
import standin.HttpCamera;

/** The settings screens, reached from the live view's menu, against the stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpCamera camera;

    @Before
    public void freshClient() {
        CameraClient.instance = null;
        if (RequestQueueHolder.instance != null) {
            RequestQueueHolder.instance.requestQueue.stop();
            RequestQueueHolder.instance = null;
        }
    }

    @After
    public void stopCamera() {
        if (camera != null) {
            camera.stop();
        }
    }

    /** The HT live view, then its menu's Settings. */
    private PreferencesFragment htSettings() throws Exception {
        camera = new HttpCamera(tmp.newFolder("camera"), "HT_FW_TEST");
        CameraHosts.ht = camera.start();
        start(true);
        assertTrue(waitFor(() -> destination() == R.id.navigation_home2
                && activity.findViewById(R.id.takePicture).getVisibility() == View.VISIBLE, 8000));
        activity.findViewById(R.id.action_settings).performClick();
        assertTrue(waitFor(() -> shown() instanceof PreferencesFragment, 3000));
        return (PreferencesFragment) shown();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a list entry, then the choice at index in its dialog. */
    private static void pick(ListPreference pref, int index) {
        pref.performClick();
        idle(100);
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, index, index);
        idle(100);
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(300);
    }

    @Test
    public void htSettingsAreReadChangedAtOnceAndSavedOnLeaving() throws Exception {
        // a mirror setting stored with another type is dropped, not a crash
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefs.mirror", "3").commit();
        PreferencesFragment s = htSettings();
        assertTrue(waitFor(() -> "HT_FW_TEST".equals(String.valueOf(s.deviceInfoPreference.getSummary())), 5000));
        assertFalse(camera.recording);
        assertTrue(camera.commands.containsAll(java.util.List.of("2001=0", "3014=", "3601=")));
        assertEquals("1", s.recordTimePreference.getValue());
        assertTrue(s.audioSwitchPreference.isChecked() && s.timestampSwitchPreference.isChecked()
                && s.voiceSwitchPreference.isChecked());
        assertFalse(s.mirrorPreference.isChecked());
        assertEquals("2", s.gSensorPreference.getValue());
        assertEquals("0", s.timelapseTimePreference.getValue());
        assertNull(s.findPreference("prefs.light_freq"));

        s.audioSwitchPreference.performClick();
        s.voiceSwitchPreference.performClick();
        s.timestampSwitchPreference.performClick();
        s.mirrorPreference.performClick();
        pick(s.recordTimePreference, 2);
        pick(s.timelapseTimePreference, 1);
        pick(s.gSensorPreference, 3);
        Map<Integer, Integer> changed = Map.of(2003, 2, 2007, 0, 2011, 3, 2105, 3, 2108, 0, 3602, 0, 3604, 1);
        assertTrue(waitFor(() -> camera.settings.equals(changed), 5000));
        assertEquals("2", s.recordTimePreference.getValue());
        assertFalse(camera.commands.contains("3021="));

        back();
        assertTrue(waitFor(() -> camera.recording, 5000));
        assertTrue(camera.commands.contains("3021="));
        assertEquals(R.id.navigation_home2, destination());
    }

    /** Answers the yes/no dialog the last tap opened. */
    private static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void htFormatEmptiesTheCardAndSaysSoOrSaysItFailed() throws Exception {
        PreferencesFragment s = htSettings();
        File video = new File(camera.root, "DCIM/VIDEO/2024_0712_081500_001.MP4");
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        VideosFragment.lastRefreshTime = 1L;
        s.formatCardPreference.performClick();
        yes();
        assertTrue(waitFor(() -> s.getString(R.string.format_succeed).equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(s.progressDialog.isShowing());
        assertFalse(video.exists());
        assertTrue(camera.commands.indexOf("3010=1") < camera.commands.indexOf("3010=2"));
        assertEquals(0L, VideosFragment.lastRefreshTime);

        camera.stop(); // the camera is gone when the user tries again
        s.formatCardPreference.performClick();
        yes();
        assertTrue(waitFor(() -> s.getString(R.string.format_failed).equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(s.progressDialog.isShowing());
    }

    @Test
    public void htRestoreResetsTheCameraClearsOwnSettingsAndRebuildsTheScreen() throws Exception {
        PreferencesFragment s = htSettings();
        assertTrue(waitFor(() -> s.audioSwitchPreference.isChecked(), 5000));
        s.audioSwitchPreference.performClick();
        s.smartConnectPreference.performClick();
        assertTrue(waitFor(() -> camera.settings.get(2007) == 0, 5000));
        SwitchPreference before = s.audioSwitchPreference;
        s.restoreSettingsPreference.performClick();
        yes();
        assertTrue(waitFor(() -> camera.settings.get(2007) == 1, 5000));
        assertTrue(camera.commands.contains("3011=0"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("prefs.audio"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefs.smartconnect", true));
        assertNotSame(before, s.audioSwitchPreference);
        assertFalse(s.audioSwitchPreference.isChecked());
        assertNull(s.findPreference("prefs.light_freq"));
        s.audioSwitchPreference.performClick(); // the rebuilt entries still reach the camera
        assertTrue(waitFor(() -> "1".equals(camera.received.get(2007)) && camera.commands.lastIndexOf("2007=1")
                > camera.commands.indexOf("3011=0"), 5000));
    }

    @Test
    public void aboutShowsTheAppAndAndroidVersions() throws Exception {
        PreferencesFragment s = htSettings();
        s.findPreference("about").performClick();
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(about.isShowing());
        String text = shadowOf(about).getMessage().toString();
        assertTrue(text, text.startsWith("XCDVR2 Version: 1.0\n") && text.endsWith("\nOS Version: " + Build.VERSION.RELEASE));
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(about.isShowing());
    }
}
