/*
 * Runs the real app against a camera whose card is a temporary folder of clips and stills made by
 * ffmpeg, and drives the Albums tab through its list, the thumbnail dialog and the screens it
 * opens. An HttpCamera serves the folder for the HT kind; for the GP kind, CamWrapper reads it
 * while the phone is on simulated camera Wi-Fi. Each test builds the card with ht or gp, opens the
 * album through album, picks a file with choose, then checks the destination, the player's URI and
 * state, the download dialog or the content-resolver output. Static app state is cleared before
 * each test and the served folder restored after; the last test calls the parser and adapter
 * directly.
 */
package pub.xdev.android.apps.xcdvr2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.generalplus.ffmpegLib.ffmpegWrapper;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.camera.CameraHosts;
import app.camera.CameraManager;
import app.camera.http.CameraClient;
import app.camera.http.FileEntry;
import app.camera.http.MultiCallback;
import app.quadator.CameraController;
import app.settings.support.SharedSettingsState;
import generalplus.com.QuadaTorLib.CamWrapper;
import gallery.GalleryAdapter;
import models.MediaItem;
import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.ui.albums.HTImageViewFragment;
import pub.xdev.android.apps.xcdvr2.ui.albums.HTVideoPlayFragment2;
import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;
import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment2;
import pub.xdev.android.apps.xcdvr2.ui.home.HomeFragment;
import standin.HttpCamera;

/** The camera album (Albums tab) of both cameras: list, thumbnails, play, view, download, info and delete. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest extends AppTest {
    /**
     * These indices follow the item order of the thumbnail dialog, since clickOnItem picks an item
     * by its position.
     */
    private static final int PLAY = 0, DOWNLOAD = 1, INFO = 2, DELETE = 3;
    private static final long T = 1699168500000L; // 2023-11-05 07:15 UTC

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpCamera camera;
    /**
     * Captures CamWrapper.cameraFolder as it is when the test object is built, so stopCameras can
     * put back whatever folder gp replaced.
     */
    private final File served = CamWrapper.cameraFolder;

    @Before
    public void fresh() {
        // These statics outlive an activity; clearing them keeps a dialog, settings list,
        // controller or menu left by an earlier test from being reused.
        MediaFragment.downloadProgressDialog = null;
        SharedSettingsState.settingsList = null;
        CameraController.instance = null;
        HomeFragment.menuItems = null;
        // This is the firmware every test starts with; gpPlaysWhileTransferringOrStreams sets a
        // shorter one.
        CamWrapper.firmware = "V1.2.3";
    }

    @After
    public void stopCameras() {
        if (camera != null) {
            camera.stop();
        }
        // The folder is restored even when the test used an HttpCamera and never changed it.
        CamWrapper.cameraFolder = served;
    }

    /** Camera files made by ffmpeg: pairs of path and modification time. */
    private File files(Object... spec) throws Exception {
        // Each call makes its own new folder under the rule's temporary folder, which is removed
        // after the test.
        File root = tmp.newFolder();
        // spec alternates a path and a Long time, so ("VIDEO/a.MP4", T) makes
        // root/DCIM/VIDEO/a.MP4 dated T; a non-Long time fails the cast.
        for (int i = 0; i < spec.length; i += 2) {
            File out = new File(root, "DCIM/" + spec[i]);
            out.getParentFile().mkdirs();
            // A .jpg name gets one frame (-frames:v 1) and any other name a one-second clip (-t 1)
            // of the 96x64 test pattern; ffmpeg must be on the PATH and exit with 0.
            boolean jpg = out.getName().toLowerCase().endsWith(".jpg");
            assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=96x64:rate=5",
                    jpg ? "-frames:v" : "-t", "1", "-pix_fmt", "yuv420p", out.getPath()).start().waitFor());
            // The time is set after ffmpeg has written the file; these times decide the album's
            // order, its headers and the info text.
            out.setLastModified((Long) spec[i + 1]);
        }
        return root;
    }

    private File ht(Object... spec) throws Exception {
        // start returns the host the app connects to; camera.root is returned so tests can add or
        // delete files the camera then serves.
        camera = new HttpCamera(files(spec), "HT_FW_ALBUM");
        CameraHosts.ht = camera.start();
        return camera.root;
    }

    private File gp(Object... spec) throws Exception {
        // No server is started here: the app reads the folder through CamWrapper and finds the
        // camera at the gateway that gpWifi sets.
        CamWrapper.cameraFolder = files(spec);
        CameraHosts.gp = "127.0.0.1";
        gpWifi();
        return CamWrapper.cameraFolder;
    }

    /**
     * Starts the app, waits for the live view of the detected camera (a GP camera also connected: its menu is in),
     * then taps Albums in the bottom bar.
     */
    private RecyclerView album() {
        // Detection ends on navigation_home2 for an HT camera and on navigation_home for GP, where
        // naStatus must also report 1 and HomeFragment must have built its menu; waitFor stretches
        // the 8000 ms to 24000.
        start(true);
        assertTrue(waitFor(() -> destination() == (CameraClient.htCameraUsed ? R.id.navigation_home2
                : R.id.navigation_home) && (CameraClient.htCameraUsed
                || ffmpegWrapper.naStatus() == 1 && HomeFragment.menuItems != null), 8000));
        activity.findViewById(R.id.navigation_albums).performClick();
        return shownAlbum();
    }

    /**
     * This is also used after Back from a player, when the album is already the destination.
     */
    private RecyclerView shownAlbum() {
        idle(200);
        assertEquals(R.id.navigation_albums, destination());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is set once the file list has arrived; the extra idle afterwards lets the
        // rows get laid out.
        assertTrue(waitFor(() -> list.getAdapter() != null, 8000));
        idle(200);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // items holds only files, while headers are kept apart, so the names come in file order
        // without header positions.
        for (Object item : ((GalleryAdapter) list.getAdapter()).items) {
            names.add(((MediaItem) item).name);
        }
        return names;
    }

    /** Taps the thumbnail of the file, then an option of its dialog (Play, Download, Info, Delete). */
    private void choose(RecyclerView list, String name, int option) {
        GalleryAdapter adapter = (GalleryAdapter) list.getAdapter();
        // A file index becomes an adapter position by adding one for each header at or before the
        // running row: with headers at 0 and 2, file index 2 becomes 3 after the first header and
        // 4 after the second.
        int row = names(list).indexOf(name);
        for (int h = 0; h < adapter.headers.size() && adapter.headers.keyAt(h) <= row; h++) {
            row++;
        }
        // findViewHolderForAdapterPosition finds only attached rows, so the row is scrolled into
        // view and laid out first.
        list.scrollToPosition(row);
        idle(100);
        ((GalleryAdapter.ThumbViewHolder) list.findViewHolderForAdapterPosition(row)).thumbnail.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    private Fragment shown() {
        idle(300);
        // The screen the nav host shows is the primary navigation fragment of the host's child
        // fragment manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Every shown thumbnail left its placeholder for an image the camera gave. */
    private static boolean thumbnailsLoaded(RecyclerView list) {
        int loaded = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
            if (vh instanceof GalleryAdapter.ThumbViewHolder) {
                Drawable d = ((GalleryAdapter.ThumbViewHolder) vh).thumbnail.getDrawable();
                // A thumbnail that is still empty or still drawn from R.drawable.placeholder fails
                // the whole check, and waitFor polls again.
                if (d == null || shadowOf(d).getCreatedFromResId() == R.drawable.placeholder) {
                    return false;
                }
                loaded++;
            }
        }
        // With fewer than two thumbnail rows shown, the album never counts as loaded.
        return loaded >= 2;
    }

    /** The album (MediaStore): the first video saved into it is written to the returned stream. */
    private ByteArrayOutputStream albumEntry() {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The shadow resolver writes whatever the app stores under this URI into saved; "/1" is
        // the first video row the app inserts.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        return saved;
    }

    /** The download dialog shows until the file is complete; the album then holds what the camera served. */
    private void downloaded(ByteArrayOutputStream album, File served) throws Exception {
        // The dialog is read before waiting because the app sets the static back to null when the
        // download ends, as asserted below.
        ProgressDialog dialog = MediaFragment.downloadProgressDialog;
        assertTrue(dialog.isShowing());
        assertTrue(waitFor(() -> !dialog.isShowing(), 8000));
        // The dialog object kept here still reports its final progress after it has closed.
        assertEquals(100, dialog.getProgress());
        assertNull(MediaFragment.downloadProgressDialog);
        byte[] bytes = Files.readAllBytes(served.toPath());
        // The album stream may still be filling after the dialog closes, so its size is polled
        // until it matches the served file, then compared byte for byte.
        assertTrue(waitFor(() -> album.size() == bytes.length, 5000));
        assertArrayEquals(bytes, album.toByteArray());
    }

    @Test
    public void htAlbumListsNewestFirstUnderHourHeadersWithThumbnails() throws Exception {
        // 7_000_000 ms is just under two hours after T, so the event clip gets its own hour header
        // at position 0, while the photo, one minute after T, shares T's header at position 2 with
        // the first video.
        ht("VIDEO/2023_1105_071500_011.MP4", T, "PHOTO/2023_1105_071600_012.JPG", T + 60_000,
                "EVENT/2023_1105_091000_013.MP4", T + 7_000_000);
        RecyclerView list = album();
        assertEquals(Arrays.asList("2023_1105_091000_013.MP4", "2023_1105_071600_012.JPG", "2023_1105_071500_011.MP4"),
                names(list));
        GalleryAdapter adapter = (GalleryAdapter) list.getAdapter();
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH:00");
        assertEquals(hour.format(new Date(T + 7_000_000)), adapter.headers.get(0).text);
        assertEquals(hour.format(new Date(T)), adapter.headers.get(2).text);
        assertEquals(2, adapter.headers.size());
        // the event clip and the photo come from their own folders (?custom=1&cmd=4001)
        assertTrue(waitFor(() -> thumbnailsLoaded(list), 8000));
    }

    @Test
    public void htPlaysTheEventClipAndShowsThePhoto() throws Exception {
        ht("EVENT/2023_1106_101010_021.MP4", T, "PHOTO/2023_1106_101111_022.JPG", T + 60_000);
        choose(album(), "2023_1106_101010_021.MP4", PLAY);
        assertEquals(R.id.navigation_playvideo_ht, destination());
        HTVideoPlayFragment2 video = (HTVideoPlayFragment2) shown();
        // The player is given the file's HTTP URL on the camera host, under DCIM and the file's
        // own folder, not a downloaded copy.
        assertEquals("http://" + CameraHosts.ht + "/DCIM/EVENT/2023_1106_101010_021.MP4",
                video.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(video.player.getPlayWhenReady());
        assertTrue(waitFor(() -> video.player.getPlaybackState() >= Player.STATE_READY, 15000));
        controller.pause().resume(); // left and back: the clip plays again
        assertTrue(waitFor(() -> video.player.getPlaybackState() == Player.STATE_READY, 15000));

        activity.onBackPressed();
        choose(shownAlbum(), "2023_1106_101111_022.JPG", PLAY);
        assertEquals(R.id.navigation_viewimage_ht, destination());
        HTImageViewFragment photo = (HTImageViewFragment) shown();
        ImageView view = activity.findViewById(R.id.image_viewer_view);
        // The image fragment sets progressDialog back to null once the photo has loaded.
        assertTrue(waitFor(() -> photo.progressDialog == null, 5000));
        assertEquals(-1, shadowOf(view.getDrawable()).getCreatedFromResId()); // not the placeholder
    }

    @Test
    public void htDownloadSavesTheServedFileAndAbortOrCancelRemoveIt() throws Exception {
        File root = ht("VIDEO/2023_1107_080000_031.MP4", T);
        File big = new File(root, "DCIM/VIDEO/2023_1107_080500_032.MP4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 32 << 20 bytes is 32 MiB, written as a sparse file into the served folder after the
            // camera has started; it is large enough that the download can still be stopped
            // partway.
            f.setLength(32 << 20);
        }
        RecyclerView list = album();
        ByteArrayOutputStream album = albumEntry();
        choose(list, "2023_1107_080000_031.MP4", DOWNLOAD);
        downloaded(album, new File(root, "DCIM/VIDEO/2023_1107_080000_031.MP4"));
        assertFalse(new File(activity.getCacheDir(), "2023_1107_080000_031.MP4").exists()); // moved into the album

        choose(list, big.getName(), DOWNLOAD);
        MediaFragment.downloadProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Abort
        idle(50);
        // Abort clears the static dialog within 50 ms of looper time.
        assertNull(MediaFragment.downloadProgressDialog);
        choose(list, big.getName(), DOWNLOAD);
        MediaFragment.downloadProgressDialog.cancel(); // back key
        idle(3000);
        // The partial cache file is gone, and the single insert statement is the first download's,
        // so neither stopped download reached the album.
        assertFalse(new File(activity.getCacheDir(), big.getName()).exists());
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void htInfoThenDeleteAfterYes() throws Exception {
        File root = ht("PHOTO/2023_1108_120000_041.JPG", T, "VIDEO/2023_1108_120100_042.MP4", T + 60_000);
        RecyclerView list = album();
        choose(list, "2023_1108_120100_042.MP4", INFO);
        // The info text has a name line and a time line; the time is the file's modification time,
        // in yyyy/MM/dd HH:mm:ss.
        assertEquals(activity.getString(R.string.name) + ": 2023_1108_120100_042.MP4\n" + activity.getString(R.string.time)
                + ": " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(T + 60_000)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        choose(list, "2023_1108_120100_042.MP4", DELETE);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is looked up at every poll because a successful deletion shows it anew, with
        // only the photo left.
        assertTrue(waitFor(() -> names(activity.findViewById(R.id.recycler_view)).size() == 1, 5000));
        assertFalse(new File(root, "DCIM/VIDEO/2023_1108_120100_042.MP4").exists());

        // gone from the card behind the app's back: the camera answers FILE_ERROR and the list stays
        assertTrue(new File(root, "DCIM/PHOTO/2023_1108_120000_041.JPG").delete());
        RecyclerView after = activity.findViewById(R.id.recycler_view);
        choose(after, "2023_1108_120000_041.JPG", DELETE);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1500);
        // The same adapter means no new list was loaded after the camera refused the delete.
        assertEquals(after.getAdapter(), ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void htEmptyCameraFolderGivesAnEmptyAlbum() throws Exception {
        ht();
        assertEquals(0, album().getAdapter().getItemCount());
    }

    @Test
    public void gpAlbumListsNewestFirstUnderDayHeadersWithThumbnails() throws Exception {
        // 86_400_000 ms is one day, so MOVI0053 heads its own day at position 0, and the two files
        // from T's day fall under the header at position 2.
        gp("Movie/MOVI0051.mov", T, "Photo/PICT0052.jpg", T + 60_000, "Movie/MOVI0053.mov", T + 86_400_000);
        RecyclerView list = album();
        assertEquals(Arrays.asList("MOVI0053.mov", "PICT0052.jpg", "MOVI0051.mov"), names(list));
        GalleryAdapter adapter = (GalleryAdapter) list.getAdapter();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(new Date(T + 86_400_000)), adapter.headers.get(0).text);
        assertEquals(day.format(new Date(T)), adapter.headers.get(2).text);
        // Item 1 in file order is PICT0052.jpg, the only photo.
        assertEquals("image", ((MediaItem) adapter.items.get(1)).type);
        assertTrue(waitFor(() -> thumbnailsLoaded(list), 8000));
    }

    @Test
    public void gpPlaysWhileTransferringOrStreams() throws Exception {
        CamWrapper.firmware = "V2"; // too short to hold the firmware mark: counts as none
        File card = gp("Movie/MOVI0061.mov", T, "Movie/MOVI0062.mov", T + 60_000);
        choose(album(), "MOVI0061.mov", PLAY);
        assertEquals(R.id.navigation_playvideo, destination());
        VideoPlayFragment2 video = (VideoPlayFragment2) shown();
        // CameraManager.progress reaching 100 marks the end of the copy from the camera.
        assertTrue(waitFor(() -> CameraManager.getInstance().progress == 100, 5000)); // the transfer's progress
        File copy = new File(CameraController.storageDir, "MOVI0061.mov");
        // The player reads the local copy in CameraController.storageDir through a file URI, not a
        // network stream.
        assertEquals(Uri.fromFile(copy), video.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(video.player.getPlayWhenReady()); // the copy is still growing: the player is asked to play it
        assertArrayEquals(Files.readAllBytes(new File(card, "DCIM/Movie/MOVI0061.mov").toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(waitFor(() -> video.player.getPlaybackState() == Player.STATE_READY, 15000));
        // the screen paused and resumed, its view kept: fetched and played again
        video.getParentFragmentManager().beginTransaction().setMaxLifecycle(video, Lifecycle.State.STARTED).commitNow();
        video.getParentFragmentManager().beginTransaction().setMaxLifecycle(video, Lifecycle.State.RESUMED).commitNow();
        assertTrue(video.progressDialog.isShowing());
        assertTrue(waitFor(() -> video.progressDialog == null && video.player.getPlaybackState() == Player.STATE_READY, 15000));

        activity.onBackPressed();
        // With progressive playback off, Play on a GP clip opens navigation_viewimage and streams;
        // commit writes at once, so the next tap reads the new value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("prefs.playback.progressive", false).commit();
        // Clearing url first means a URL seen after this was set by the second Play.
        ffmpegWrapper.url = null;
        choose(shownAlbum(), "MOVI0062.mov", PLAY);
        assertEquals(R.id.navigation_viewimage, destination());
        // The stream may be RTSP or HTTP, on port 8080 of the camera's address, with the
        // ?action=stream query.
        assertTrue(waitFor(() -> String.valueOf(ffmpegWrapper.url).matches("(rtsp|http)://127\\.0\\.0\\.1:8080/\\?action=stream"), 5000));
    }

    @Test
    public void gpDownloadSavesTheTransferredFileAndAbortRemovesIt() throws Exception {
        File card = gp("Movie/MOVI0071.mov", T, "Movie/MOVI0072.mov", T + 60_000);
        RecyclerView list = album();
        ByteArrayOutputStream album = albumEntry();
        choose(list, "MOVI0071.mov", DOWNLOAD);
        downloaded(album, new File(card, "DCIM/Movie/MOVI0071.mov"));

        choose(list, "MOVI0072.mov", DOWNLOAD);
        ProgressDialog dialog = MediaFragment.downloadProgressDialog;
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Abort, while the camera copies
        idle(1500);
        assertFalse(dialog.isShowing());
        // The partial copy is removed from storageDir, and the single insert statement is still
        // the first download's.
        assertFalse(new File(CameraController.storageDir, "MOVI0072.mov").exists());
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void gpInfoThenDeleteAfterYes() throws Exception {
        gp("Movie/MOVI0081.mov", T, "Photo/PICT0082.jpg", T + 60_000);
        RecyclerView list = album();
        choose(list, "PICT0082.jpg", INFO);
        // GP info shows the time as yyMMddHHmmss, unlike the HT layout.
        assertEquals(activity.getString(R.string.name) + ": PICT0082.jpg\n" + activity.getString(R.string.time) + ": "
                + new SimpleDateFormat("yyMMddHHmmss").format(new Date(T + 60_000)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        choose(list, "PICT0082.jpg", DELETE);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only MOVI0081.mov must remain once the camera has deleted the photo; the list is looked
        // up again at each poll.
        assertTrue(waitFor(() -> names(activity.findViewById(R.id.recycler_view)).equals(Arrays.asList("MOVI0081.mov")), 8000));
    }

    @Test
    public void fileListAndDateRules() throws Exception {
        // The three %s are the NAME, the file name inside the FPATH folder and the SIZE text, so a
        // non-numeric SIZE such as "x" can be fed in.
        String item = "<File><NAME>%s</NAME><FPATH>A:\\DCIM\\VIDEO\\%s</FPATH><SIZE>%s</SIZE><TIMECODE>9</TIMECODE>"
                + "<TIME>2023/11/05 07:15:00</TIME><ATTR>32</ATTR></File>";
        // a second LIST drops what came before it
        ArrayList<FileEntry> list = MultiCallback.parseFileList(new ByteArrayInputStream(("<LIST>" + String.format(item, "a", "a", 1)
                + "</LIST><LIST>" + String.format(item, "b", "b", 2) + "</LIST>").getBytes(StandardCharsets.UTF_8)));
        // Only b remains, because a second LIST starts the result over.
        assertEquals(1, list.size());
        // path keeps FPATH as given, backslashes included, and attribute is the ATTR number.
        assertEquals("A:\\DCIM\\VIDEO\\b", list.get(0).path);
        assertEquals(32, list.get(0).attribute);
        try { // SIZE must be a number
            MultiCallback.parseFileList(new ByteArrayInputStream(("<LIST>" + String.format(item, "c", "c", "x") + "</LIST>")
                    .getBytes(StandardCharsets.UTF_8)));
            // Reaching this line means no NumberFormatException was thrown, and the test fails.
            throw new AssertionError();
        } catch (NumberFormatException expected) {
        }
        // GP days, HT hours, anything else one fixed section
        assertEquals("2023-11-05", GalleryAdapter.formatDate("231105071500"));
        // Twelve digits in yyMMddHHmmss give a day; the slash form with a time gives its hour with
        // the minutes set to 00; a date without a time falls under the fixed label "2021",
        // whatever its own year.
        assertEquals("2023-11-05 07:00", GalleryAdapter.formatDate("2023/11/05 07:15:00"));
        assertEquals("2021", GalleryAdapter.formatDate("2023/11/05"));
        // a date of fewer than ten characters binds with an empty label
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new LinearLayoutManager(host));
        GalleryAdapter adapter = new GalleryAdapter(host, new ArrayList<>(Arrays.asList(new MediaItem(0, "d", "d", "", "video", "2023"))));
        GalleryAdapter.ThumbViewHolder vh = adapter.createViewHolder(parent);
        // Binding is called directly, outside any layout pass, with the only item in the list.
        adapter.bindItemView(vh, (MediaItem) adapter.items.get(0));
        assertEquals("", vh.label.getText().toString());
    }
}
