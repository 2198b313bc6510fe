/*
 * Drives the Edit tab through the real activity under Robolectric, with an in-memory MediaStore
 * (Album) whose rows point at files on disk that the ffmpeg command line makes once per run. Each
 * test fills the store through add, starts the app with AppTest's start, opens the grid with
 * editTab and tap, and then checks what the grid lists, which screen opens with which argument,
 * and what ACTION_SEND intent the chooser carries. The album hook runs before every test: it
 * registers a fresh provider under the "media" authority and clears WlanConnector.instance. The
 * sample photo and video in the static media folder are made only by the first test. answer and
 * shared each take the next started activity off the shadow's queue, so they must be called in the
 * order the app starts those activities.
 */
package pub.xdev.android.apps.xcdvr2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.dvr.WlanConnector;
import media.MediaItem;
import network.AddressLookupThread;
import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.ui.edit.EditFragment2;
import pub.xdev.android.apps.xcdvr2.ui.edit.EditFragment3;
import pub.xdev.android.apps.xcdvr2.ui.edit.MediaFragment;

/** The Edit tab: the album grid, the photo and media screens, saving and sharing. */
@RunWith(RobolectricTestRunner.class)
public class EditTabTest extends AppTest {

    /** Robolectric has no MediaStore: this one keeps its rows in memory and its files on disk, as the device's does. */
    public static class Album extends ContentProvider {
        /**
         * Rows per table, keyed by the second path segment of the content URI (images or video),
         * so photos and videos are kept in separate lists; each row is the very ContentValues
         * passed to insert.
         */
        final Map<String, List<ContentValues>> tables = new HashMap<>();
        /**
         * Last id handed out; insert increments it first, so ids start at 1 and are shared by both
         * tables, making each id unique in the whole provider.
         */
        long lastId;

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The rows of uri (external/images|video/media[/id]) that match where ("column =?"). */
        private List<ContentValues> rows(Uri uri, String where, String[] args) {
            List<String> path = uri.getPathSegments();
            List<ContentValues> rows = new ArrayList<>();
            // computeIfAbsent creates an empty table on a query to a table never inserted into, so
            // an empty album yields no rows.
            for (ContentValues row : tables.computeIfAbsent(path.get(1), table -> new ArrayList<>())) {
                // Only one "column =?" condition is understood: stripping "=?" and spaces leaves
                // the column name, compared with args[0]; e.g. "bucket_display_name =?" with
                // {"DVR2021"} keeps the rows whose bucket is DVR2021.
                if ((path.size() < 4 || row.getAsString("_id").equals(path.get(3)))
                        && (where == null || row.getAsString(where.replace("=?", "").trim()).equals(args[0]))) {
                    rows.add(row);
                }
            }
            return rows;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Any URI whose third segment is not media gets a null cursor, which the caller has to
            // cope with.
            if (!uri.getPathSegments().get(2).equals("media")) {
                return null; // no thumbnails kept
            }
            List<ContentValues> rows = rows(uri, where, args);
            if (order != null) {
                // order must be a bare column name holding longs, sorted ascending, such as
                // date_added.
                rows.sort(Comparator.comparing(row -> row.getAsLong(order)));
            }
            // The cursor has exactly the requested columns; a column the row lacks reads as null.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                MatrixCursor.RowBuilder line = cursor.newRow();
                for (String column : columns) {
                    line.add(row.get(column));
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            if (!v.containsKey("_data")) { // the app's insert: RELATIVE_PATH and DISPLAY_NAME name the file
                // The app names a folder relative to external storage, so _data becomes
                // <external>/<relative_path>/<display name> and the bucket is the folder's last
                // part, e.g. DCIM/DVR2021 gives DVR2021. date_added is in seconds, far above the
                // small dates the tests pass, so a row the app inserts sorts after them.
                String dir = v.getAsString("relative_path");
                v.remove("relative_path");
                v.put("_data", Environment.getExternalStorageDirectory() + "/" + dir + "/" + v.getAsString("_display_name"));
                v.put("bucket_display_name", new File(dir).getName());
                v.put("date_added", System.currentTimeMillis() / 1000);
            }
            // The id is stored in the row itself so rows() can match it against the URI's fourth
            // segment.
            v.put("_id", ++lastId);
            tables.computeIfAbsent(uri.getPathSegments().get(1), table -> new ArrayList<>()).add(v);
            Uri item = ContentUris.withAppendedId(uri, lastId);
            // the item's bytes are its file's, through Robolectric's stream hooks (its file descriptors need
            // a JVM flag the build does not give)
            File file = new File(v.getAsString("_data"));
            // The folder must exist before the output stream supplier can create the file.
            file.getParentFile().mkdirs();
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerInputStreamSupplier(item, () -> open(() -> new FileInputStream(file)));
            resolver.registerOutputStreamSupplier(item, () -> open(() -> new FileOutputStream(file)));
            // Observers registered on the collection URI learn of the new row.
            getContext().getContentResolver().notifyChange(uri, null);
            return item;
        }

        /**
         * The supplier lambdas cannot throw checked exceptions, so an open that fails, such as on
         * a missing file, surfaces as a RuntimeException when the stream is asked for.
         */
        private static <T> T open(Callable<T> stream) {
            try {
                return stream.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type comes from the first matching row; for an id with no row, get(0)
            // throws IndexOutOfBoundsException.
            return rows(uri, null, null).get(0).getAsString("mime_type");
        }

        @Override
        public int update(Uri uri, ContentValues v, String where, String[] args) {
            // Updates and deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Static so the sample files outlive a single test: ffmpeg runs only in the first test, and
     * every later test copies from this folder.
     */
    private static File media;

    @Before
    public void album() throws Exception {
        // as on a device, DCIM and Pictures lie in the external storage (Robolectric puts them elsewhere)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // MediaStore's content URIs use the "media" authority, so the app's queries and inserts
        // reach Album.
        Robolectric.setupContentProvider(Album.class, "media");
        // Cleared so no connector left by an earlier test carries over.
        WlanConnector.instance = null;
        if (media == null) { // a photo and a video as the camera makes them
            media = Files.createTempDirectory("album").toFile();
            // The source is 64x48 at 5 frames a second: one frame makes the JPEG, one second (5
            // frames) in yuv420p makes the MP4.
            ffmpeg("-frames:v", "1", "photo.jpg");
            ffmpeg("-t", "1", "-pix_fmt", "yuv420p", "video.mp4");
        }
    }

    private static void ffmpeg(String... args) throws Exception {
        // ffmpeg must be on the PATH; -f lavfi reads a generated test pattern instead of a file,
        // and the output name comes last from args, resolved inside media by directory().
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=5"));
        cmd.addAll(Arrays.asList(args));
        // A nonzero exit code fails the setup; inheritIO lets ffmpeg's errors show in the test
        // output.
        assertEquals(0, new ProcessBuilder(cmd).directory(media).inheritIO().start().waitFor());
    }

    /** Puts a file into the album folder (or not: a row whose file is gone) and its row into the MediaStore. */
    private static Uri add(String name, long date, String bucket, boolean file) throws Exception {
        boolean photo = name.endsWith(".jpg");
        // DCIM lies inside external storage after the album hook, matching the _data paths the
        // provider builds for the app's own inserts.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), bucket + "/" + name);
        f.getParentFile().mkdirs();
        if (file) {
            Files.copy(new File(media, photo ? "photo.jpg" : "video.mp4").toPath(), f.toPath());
        }
        ContentValues v = new ContentValues();
        v.put("_display_name", name);
        v.put("_data", f.getPath());
        v.put("mime_type", photo ? "image/jpeg" : "video/mp4");
        v.put("bucket_display_name", bucket);
        v.put("date_added", date);
        // The table is chosen by the .jpg suffix alone; the returned URI ends in the new id.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(photo
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * The screen the navigation host shows now: its primary navigation fragment.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the Edit tab and waits for the grid. */
    private MediaFragment editTab(boolean loaded) {
        activity.findViewById(R.id.navigation_edit).performClick();
        idle(200);
        MediaFragment grid = (MediaFragment) screen();
        // With loaded false the grid is returned at once, for tests where it has no adapter yet.
        if (loaded) {
            assertTrue(waitFor(() -> grid.adapter != null, 5000));
        }
        return grid;
    }

    private List<String> names(MediaFragment grid) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : grid.mediaItems) {
            names.add(item.name);
        }
        return names;
    }

    private void tap(MediaFragment grid, int position) {
        idle(100);
        // The child at position is passed as the clicked view, so position must be among the
        // laid-out children; the id passed is the position too.
        grid.gridView.performItemClick(grid.gridView.getChildAt(position), position, position);
        idle(300);
    }

    /** Answers the system's permission dialog as the user would: all asked permissions granted or denied. */
    private void answer(boolean grant) {
        // Taking the request off the started queue means each pending permission request needs
        // exactly one answer.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the application's shadow as well makes later permission checks see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The result carries the same names and results extras the system's dialog returns.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle(100);
    }

    private void menu(int id) {
        activity.findViewById(id).performClick();
    }

    /** The chooser the app started last: its ACTION_SEND intent. */
    private Intent shared() {
        // Waits up to 5 s for any started activity, then takes it off the queue.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridShowsTheAlbumVideosThenPhotosNewestFirst() throws Exception {
        // In DVR2021 the videos are c (200) and d (400) and the photos a (100) and b (300);
        // gone.jpg has no file and other.jpg is in Camera, so neither shows. The expected d, c, b,
        // a shows videos first, each group newest first.
        add("a.jpg", 100, "DVR2021", true);
        add("c.mp4", 200, "DVR2021", true);
        add("b.jpg", 300, "DVR2021", true);
        add("d.mp4", 400, "DVR2021", true);
        add("gone.jpg", 500, "DVR2021", false);
        add("other.jpg", 600, "Camera", true);
        start(true);
        MediaFragment grid = editTab(true);
        assertEquals(Arrays.asList("d.mp4", "c.mp4", "b.jpg", "a.jpg"), names(grid));
        assertEquals(4, grid.gridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.gridView.getVisibility());
        assertEquals(View.INVISIBLE, grid.grantButton.getVisibility());
        // Three columns in portrait, five after the landscape configuration change.
        assertEquals(3, grid.gridView.getNumColumns());

        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(land);
        idle(100);
        assertEquals(5, grid.gridView.getNumColumns());

        // a new photo: the grid's list changes on the UI thread only, as the grid is told
        add("e.jpg", 700, "DVR2021", true);
        // The load runs on loaderThread: after join the adapter still counts 4, and only once the
        // UI thread applies the new list does it reach 5.
        MediaFragment.loadImages(grid);
        grid.loaderThread.join();
        assertEquals(4, grid.gridView.getAdapter().getCount());
        assertTrue(waitFor(() -> grid.gridView.getAdapter().getCount() == 5, 5000));
        // e.jpg at 700 is the newest photo, so it comes right after the two videos, at index 2.
        assertEquals("e.jpg", names(grid).get(2));
    }

    @Test
    public void withoutPermissionThePromptShowsAndTheGridLoadsOnceGranted() throws Exception {
        add("a.jpg", 100, "DVR2021", true);
        start(false);
        answer(false); // the app's own request at start
        MediaFragment grid = editTab(false);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // This denial answers the Edit tab's own request for READ_EXTERNAL_STORAGE, leaving the
        // prompt and grant button shown.
        answer(false);
        assertEquals(View.VISIBLE, grid.permissionText.getVisibility());
        assertEquals(View.VISIBLE, grid.grantButton.getVisibility());
        assertNull(grid.adapter);

        // The grant button asks again; once granted the grid loads without reopening the tab.
        grid.grantButton.performClick();
        answer(true);
        assertTrue(waitFor(() -> grid.adapter != null, 5000));
        assertEquals(Arrays.asList("a.jpg"), names(grid));
        assertEquals(View.INVISIBLE, grid.grantButton.getVisibility());
    }

    @Test
    public void aPhotoOpensTheImageScreenAndAVideoTheMediaScreen() throws Exception {
        Uri photo = add("a.jpg", 100, "DVR2021", true);
        Uri video = add("b.mp4", 200, "DVR2021", true);
        start(true);
        // Videos come first, so position 1 is the photo a.jpg and position 0 the video b.mp4; each
        // screen gets the MediaStore URI as a string under "file".
        tap(editTab(true), 1);
        assertEquals(R.id.navigation_editimage, destination());
        assertEquals(photo.toString(), screen().getArguments().getString("file"));

        activity.onBackPressed();
        tap(editTab(true), 0);
        assertEquals(R.id.navigation_editmedia, destination());
        assertEquals(video.toString(), screen().getArguments().getString("file"));
    }

    @Test
    public void aPhotoIsSharedAsItIs() throws Exception {
        Uri photo = add("a.jpg", 100, "DVR2021", true);
        AddressLookupThread.host = "localhost";
        start(true);
        tap(editTab(true), 0);
        // A drawable in the image view shows the photo was decoded; it is then shared under its
        // own MediaStore URI.
        assertNotNull(((EditFragment3) screen()).imageView.getDrawable());
        menu(R.id.action_share);
        Intent send = shared();
        assertEquals("image/jpeg", send.getType());
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aVideoIsSharedOnceSavedToTheAlbum() throws Exception {
        add("a.mp4", 100, "DVR2021", true);
        AddressLookupThread.host = "localhost";
        start(true);
        tap(editTab(true), 0);
        EditFragment2 editor = (EditFragment2) screen();
        menu(R.id.action_share);
        idle(100);
        // A video not yet saved is refused with a toast, and no chooser starts.
        assertEquals(activity.getString(R.string.text_save_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        menu(R.id.action_save);
        // savedPath is set once the save finishes; it is polled for up to 5 s.
        assertTrue(waitFor(() -> editor.savedPath != null, 5000));
        File copy = new File(editor.savedPath);

        assertArrayEquals(Files.readAllBytes(new File(media, "video.mp4").toPath()), Files.readAllBytes(copy.toPath()));
        // The query goes through Album: the saved row's date_added is the current time in seconds,
        // far above the 100 given to a.mp4, so sorted by date_added it is the last row.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_data"}, "bucket_display_name =?", new String[] {"DVR2021"}, "date_added")) {
            assertTrue(row.moveToLast());
            assertEquals(copy.getPath(), row.getString(0));
        }

        menu(R.id.action_share);
        Intent send = shared();
        assertEquals("video/mp4", send.getType());
        // The share uses the app's own provider URI under dcim/ with the copy's file name, not a
        // MediaStore URI.
        assertEquals(Uri.parse("content://pub.xdev.android.apps.dvr2021.appupdate/dcim/" + copy.getName()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutInternetTheShareLeavesTheCameraNetworkFirst() throws Exception {
        Uri photo = add("a.jpg", 100, "DVR2021", true);
        start(true);
        tap(editTab(true), 0);
        // not on the camera's network: nothing to leave, nothing shared
        menu(R.id.action_share);
        // The 2.5 s give the share time to act before the check that nothing started.
        idle(2500);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Binding the process to a made-up network (id 7) makes it look joined to another network;
        // the share then unbinds it, leaving no bound network, before the chooser opens.
        cm.bindProcessToNetwork(ShadowNetwork.newInstance(7));
        menu(R.id.action_share);
        Intent send = shared();
        assertNull(cm.getBoundNetworkForProcess());
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
