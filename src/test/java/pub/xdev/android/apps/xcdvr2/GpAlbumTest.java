/*
 * Exercises the album grid of camera files (VideosFragment) against files written into a per-test
 * card folder that CamWrapper.cameraFolder points at, with the camera host set to 127.0.0.1.
 * Before each test the fragment's static list, adapter, refresh time and progress dialog are
 * cleared, and the cameraFolder read when the test object was built is restored after, since these
 * statics outlive a test. Files come from the ffmpeg command line; album connects, opens the
 * Videos tab and waits for its loading dialog to show and close, and tap and action drive the
 * per-item dialog. Results are read from ffprobe output, ShadowLog tags, the media scanner's saved
 * paths and tile pixels.
 */
package pub.xdev.android.apps.xcdvr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.albums.callbacks.VideosFragment;
import app.camera.CameraHosts;
import app.dvr.DvrStorage;
import app.dvr.VideoUtils;
import app.quadator.CameraController;
import gallery.ThumbnailAdapter;
import generalplus.com.QuadaTorLib.CamWrapper;
import pub.xdev.android.apps.dvr2021.R;

/** The GP grid album (VideosFragment): file grid, item actions, download into the album, conversion errors. */
@RunWith(RobolectricTestRunner.class)
public class GpAlbumTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the test object is built, before gpCamera replaces it, so servedFolder can put it
     * back.
     */
    private final File served = CamWrapper.cameraFolder;
    private File card;

    @Before
    public void gpCamera() throws Exception {
        // A new folder per test from the TemporaryFolder rule, deleted after it.
        card = tmp.newFolder("card");
        CamWrapper.cameraFolder = card;
        CameraHosts.gp = "127.0.0.1";
        CameraController.instance = null;
        // The fragment's statics are cleared so one test's files, adapter or dialog cannot carry
        // into the next; lastRefreshTime 0 makes the first open load the list.
        VideosFragment.gridAdapter = null;
        VideosFragment.fileList = null;
        VideosFragment.lastRefreshTime = 0;
        VideosFragment.progressDialog = null;
        gpWifi();
    }

    @After
    public void servedFolder() {
        CamWrapper.cameraFolder = served;
    }

    /** A camera file made by ffmpeg: a video of that size and length, or one frame for a .jpg. */
    private File file(String name, String size, int seconds) throws Exception {
        // testsrc at 25 frames a second in the given size; for a .jpg the seconds are not used.
        return lavfi(name, "testsrc=rate=25:size=" + size, seconds);
    }

    /** A camera file made by ffmpeg from a lavfi source: a video that long, or one frame for a .jpg. */
    private File lavfi(String name, String source, int seconds) throws Exception {
        File out = new File(card, "DCIM/" + name);
        out.getParentFile().mkdirs();
        boolean jpg = name.endsWith(".jpg");
        // A .jpg gets -frames:v 1, anything else -t seconds; e.g. ("x.avi", 2) writes a 2-second
        // video whose format ffmpeg picks from the extension.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source,
                jpg ? "-frames:v" : "-t", String.valueOf(jpg ? 1 : seconds), out.getPath()).inheritIO().start().waitFor());
        return out;
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Connects, then opens the album from the bottom bar; returns it once its list is in. */
    private VideosFragment album() {
        start(true);
        // connectStatus 2 together with the home destination is taken as connected; up to 8 s are
        // allowed.
        assertTrue(waitFor(() -> CameraController.getInstance(activity).connectStatus == 2
                && destination() == R.id.navigation_home, 8000));
        activity.findViewById(R.id.navigation_videos).performClick();
        assertTrue(waitFor(() -> shown() instanceof VideosFragment, 2000));
        VideosFragment album = (VideosFragment) shown();
        // Waiting first for the dialog to show and then for it to be null ensures the list request
        // of this open has ended, not merely not yet begun.
        assertTrue(waitFor(() -> album.loadingDialog != null && album.loadingDialog.isShowing(), 2000));
        assertTrue(waitFor(() -> album.loadingDialog == null, 5000));
        return album;
    }

    /** Goes back to the album, which asks for the list again a second later (without a listener). */
    private void back(VideosFragment album, int files) {
        activity.onBackPressed();
        // All four must hold together within 3 s, which covers the one-second delay before the
        // list is asked for again.
        assertTrue(waitFor(() -> destination() == R.id.navigation_videos && album.controller.fileListener == null
                && VideosFragment.fileList.size() == files && album.gridView.getChildCount() == files, 3000));
    }

    /** Taps the grid item at position; returns the action dialog it opens. */
    private AlertDialog tap(VideosFragment album, int position) {
        album.gridView.performItemClick(album.gridView.getChildAt(position), position, position);
        idle(100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the grid item, then the named action. */
    private void action(VideosFragment album, int position, int label) {
        AlertDialog menu = tap(album, position);
        List<CharSequence> items = Arrays.asList(shadowOf(menu).getItems());
        // The action is found by its label, so the order of items does not matter; a label not
        // listed gives index -1.
        shadowOf(menu).clickOnItem(items.indexOf(activity.getString(label)));
    }

    private static String items(AlertDialog menu) {
        return Arrays.toString(shadowOf(menu).getItems());
    }

    private static String probe(File f) throws Exception {
        // Prints format_name= and duration= lines without section wrappers (nw=1); stderr is
        // merged so an unreadable file yields ffprobe's error text instead.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration",
                "-of", "default=nw=1", f.getPath()).redirectErrorStream(true).start();
        // The output is read before waitFor so a full pipe cannot stall the process.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    private static boolean logged(String tag, String start) {
        // Matches by message prefix among the entries logged under that tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    /** Whether each tile shows the colour given for its file name (its own thumbnail, or the loading placeholder). */
    private static boolean tilesShow(GridView grid, Map<String, Integer> colours) {
        // The tile count must equal the number of colours, so an extra or missing tile fails.
        if (grid.getChildCount() != colours.size()) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            String name = ((TextView) grid.getChildAt(i).findViewById(R.id.textView1)).getText().toString();
            Drawable shown = ((ImageView) grid.getChildAt(i).findViewById(R.id.imageView1)).getDrawable();
            // A tile still without a bitmap, or with a name not listed, makes the check false, so
            // waitFor keeps polling.
            if (!(shown instanceof BitmapDrawable) || !colours.containsKey(name)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) shown).getBitmap();
            // Only the centre pixel is compared: shifts 0, 8 and 16 take blue, green and red, each
            // allowed to differ by up to 40, and alpha is ignored; e.g. for 0xFFA500 green is 0xA5
            // (165), so 125 to 205 pass.
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2), want = colours.get(name);
            for (int shift = 0; shift <= 16; shift += 8) {
                if (Math.abs((c >> shift & 255) - (want >> shift & 255)) > 40) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tiles' real pixels
    public void gridShowsTheCameraFilesWithTheirThumbnails() throws Exception {
        lavfi("MOVI0931.avi", "color=c=orange:size=160x120", 1);
        lavfi("MOVI0932.mp4", "color=c=cyan:size=160x120", 1);
        lavfi("PICT0933.jpg", "color=c=magenta:size=160x120", 0);
        // A fixed seed makes the same 8 KiB of noise each run.
        byte[] noise = new byte[8192];
        new Random(7).nextBytes(noise);
        Files.write(new File(card, "DCIM/MOVI0934.avi").toPath(), noise); // the camera has no thumbnail for it
        Map<String, Integer> colours = new HashMap<>();
        colours.put("MOVI0931.avi", 0xFFA500);
        colours.put("MOVI0932.mp4", 0x00FFFF);
        colours.put("PICT0933.jpg", 0xFF00FF);
        colours.put("MOVI0934.avi", 0x81D4FA); // the loading placeholder
        VideosFragment album = album();
        GridView grid = album.gridView;
        assertTrue(waitFor(() -> tilesShow(grid, colours), 5000));
        // The thumbnail folder under storageDir must hold a .nomedia marker, which Android's media
        // scanner takes as a sign to skip the folder.
        assertTrue(new File(CameraController.storageDir, "Thumbnail/.nomedia").exists());

        // back within 8 minutes: the list is reused, no loading dialog
        activity.findViewById(R.id.navigation_home).performClick();
        assertTrue(waitFor(() -> destination() == R.id.navigation_home, 2000));
        ThumbnailAdapter adapter = VideosFragment.gridAdapter;
        activity.findViewById(R.id.navigation_videos).performClick();
        // shown() != album requires a new fragment, so what is checked is reuse of the static list
        // and adapter, not of the old view.
        assertTrue(waitFor(() -> shown() instanceof VideosFragment && shown() != album, 2000));
        VideosFragment again = (VideosFragment) shown();
        assertTrue(waitFor(() -> tilesShow(again.gridView, colours), 2000));
        assertNull(again.loadingDialog);
        assertSame(adapter, again.gridView.getAdapter());
    }

    @Test
    public void itemActionsPlayShowInfoAndDelete() throws Exception {
        file("2024_0203_010000.avi", "160x120", 1);
        file("2024_0203_010100.jpg", "160x120", 0);
        VideosFragment album = album();
        String play = activity.getString(R.string.Play), info = activity.getString(R.string.Info);
        String download = activity.getString(R.string.Download), delete = activity.getString(R.string.Delete);
        // A camera file offers Play, Download, Info and Delete, in that order.
        assertEquals(Arrays.asList(play, download, info, delete).toString(), items(tap(album, 0)));

        action(album, 0, R.string.Info);
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(text, text.contains("2024_0203_010000.avi")
                && text.contains((String) VideosFragment.fileList.get(0).get("FileTime")));

        // Cleared so the wait below sees the URL set by this play.
        ffmpegWrapper.url = null;
        action(album, 0, R.string.Play); // the camera streams it
        assertTrue(waitFor(() -> destination() == R.id.navigation_viewimage && ffmpegWrapper.url != null, 3000));
        // The stream comes from port 8080 of the host set in gpCamera, over rtsp or http.
        assertTrue(ffmpegWrapper.url, ffmpegWrapper.url.matches("(rtsp|http)://127\\.0\\.0\\.1:8080/\\?action=stream"));
        assertEquals("2024_0203_010000.avi", activity.getSupportActionBar().getTitle());
        back(album, 2);

        action(album, 1, R.string.Delete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> album.loadingDialog == null && album.gridView.getChildCount() == 1, 5000));
        assertEquals(1, VideosFragment.fileList.size());

        // Set after the dialogs above, so only the next item dialog is built without Delete.
        VideosFragment.canDelete = false; // a camera that forbids deleting
        assertEquals(Arrays.asList(play, download, info).toString(), items(tap(album, 0)));
    }

    @Test
    public void downloadCopiesThePhotoAndConvertsTheVideoIntoTheAlbum() throws Exception {
        file("2024_0304_050000.avi", "160x120", 2);
        File photo = file("2024_0304_050100.jpg", "160x120", 0);
        Files.write(new File(card, "DCIM/2024_0304_050200.avi").toPath(), new byte[4096]); // not a video
        VideosFragment album = album();
        File dir = new File(DvrStorage.getDirectoryPath());

        action(album, 1, R.string.Download);
        // Taken right after the action, as each download puts its own dialog in the static.
        ProgressDialog progress = VideosFragment.progressDialog;
        assertTrue(progress.isShowing());
        assertTrue(waitFor(() -> !progress.isShowing(), 5000));
        assertEquals(100, progress.getProgress());
        File copy = new File(dir, photo.getName());
        assertEquals(photo.length(), copy.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        // Only the album copy remains; no copy is left under CameraController.storageDir.
        assertFalse(new File(CameraController.storageDir, photo.getName()).exists());
        // Position 1 is still the photo; item 0 of its dialog is Play, which now opens the local
        // copy's path.
        AlertDialog menu = tap(album, 1); // a local copy: no Download, Play shows the copy
        assertFalse(items(menu).contains(activity.getString(R.string.Download)));
        shadowOf(menu).clickOnItem(0);
        assertTrue(waitFor(() -> copy.getPath().equals(ffmpegWrapper.url), 3000));
        back(album, 3);

        action(album, 0, R.string.Download);
        ProgressDialog converting = VideosFragment.progressDialog;
        String compressing = activity.getString(R.string.Compressing);
        // The message turns to Compressing once the transfer ends and the conversion starts: up to
        // 8 s for that, then up to 15 s more for the conversion.
        assertTrue(waitFor(() -> compressing.equals(shadowOf(converting).getMessage()), 8000));
        assertTrue(waitFor(() -> !converting.isShowing(), 15000));
        File mp4 = new File(dir, "2024_0304_050000.mp4");
        String probe = probe(mp4);
        // ffprobe must report an MP4-family container (mov,mp4) lasting 2 seconds, the length of
        // the source.
        assertTrue(probe, probe.contains("format_name=mov,mp4") && probe.contains("duration=2.0"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(mp4.getPath()));

        action(album, 2, R.string.Download); // ffmpeg fails: its code comes back and its output is logged
        ProgressDialog failing = VideosFragment.progressDialog;
        assertTrue(waitFor(() -> !failing.isShowing(), 10000));
        assertTrue(logged("VideoUtils", "Command execution failed with rc=1 "));
        assertTrue(ShadowLog.getLogsForTag("mobile-ffmpeg").stream().anyMatch(l -> l.msg.contains("Invalid data")));
        // A failed conversion leaves no mp4 in the album.
        assertFalse(new File(dir, "2024_0304_050200.mp4").exists());
    }

    @Test
    public void abortStopsTheTransferAndTheConversionAndRemovesTheFiles() throws Exception {
        File camera = file("2024_0405_060000.avi", "640x480", 20); // converts for a few seconds
        VideosFragment album = album();
        File download = new File(CameraController.storageDir, camera.getName());
        File mp4 = new File(DvrStorage.getDirectoryPath(), "2024_0405_060000.mp4");

        action(album, 0, R.string.Download); // Abort at once, while the camera sends the file
        ProgressDialog transfer = VideosFragment.progressDialog;
        // The negative button is Abort, pressed before the transfer can finish.
        transfer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1500);
        assertFalse(transfer.isShowing());
        // The partial download is removed and no conversion task was started.
        assertFalse(download.exists());
        assertNull(album.compressTask);

        action(album, 0, R.string.Download); // Abort while ffmpeg converts it
        ProgressDialog converting = VideosFragment.progressDialog;
        String compressing = activity.getString(R.string.Compressing);
        assertTrue(waitFor(() -> compressing.equals(shadowOf(converting).getMessage()), 8000));
        // Abort during the conversion: the cancellation is logged, and neither the downloaded
        // source nor the mp4 is left or handed to the scanner.
        converting.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> logged("VideoUtils", "Command execution cancelled by user."), 5000));
        assertFalse(download.exists());
        assertFalse(mp4.exists());
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(mp4.getPath()));
    }

    @Test
    public void conversionOfAMissingFileGivesMinusOneAndDurationsParse() throws Exception {
        // The task runs directly on the test thread, with no activity.
        VideoUtils.SaveVideoTask task = new VideoUtils.SaveVideoTask();
        File gone = new File(tmp.getRoot(), "gone.avi"); // vanished before the conversion
        // An input file that does not exist makes the conversion return -1.
        assertEquals(-1, (int) task.doInBackground(new String[] {gone.getPath(), tmp.getRoot() + "/gone.mp4"}));
        // parseDuration is private, so it is reached through reflection.
        Method parse = VideoUtils.SaveVideoTask.class.getDeclaredMethod("parseDuration", String.class);
        parse.setAccessible(true);
        // Seconds as text become milliseconds: 12.345000 gives 12345, 12.3 gives 12300, 7 gives
        // 7000; N/A gives null.
        assertEquals(12345L, parse.invoke(task, "12.345000"));
        assertEquals(12300L, parse.invoke(task, "12.3"));
        assertEquals(7000L, parse.invoke(task, "7"));
        assertNull(parse.invoke(task, "N/A"));
        File raw = new File(tmp.getRoot(), "raw.avi"); // a bare stream: its duration is not known
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=5",
                "-t", "1", "-f", "h264", raw.getPath()).start().waitFor());
        // A raw h264 stream has no duration to parse, yet the conversion still returns 0.
        assertEquals(0, (int) task.doInBackground(new String[] {raw.getPath(), tmp.getRoot() + "/raw.mp4"}));
    }
}
