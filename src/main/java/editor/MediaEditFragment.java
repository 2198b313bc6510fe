package editor;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dvr.DvrStorage;
import app.dvr.VideoUtils;

import pub.xdev.android.apps.dvr2021.R;

/**
 * Shows the video named by sourceUri. Save puts a copy of it into the album and sets savedPath to
 * the saved file, which is what gets shared.
 */
public class MediaEditFragment extends Fragment {
    public String sourcePath;
    public Uri sourceUri;
    public volatile String savedPath;

    public VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MediaEditFragment", "[onCreateView]");

        View root = inflater.inflate(R.layout.fragment_editmedia, container, false);

        videoView = (VideoView)root.findViewById(R.id.video_view);
        videoView.setVideoURI(sourceUri);
        videoView.start();

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done2, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            Log.d("MediaEditFragment", "[Save]");
            final FragmentActivity activity = requireActivity();
            // Copying a video takes a while, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    save(activity);
                }
            }).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the media into the cache, then moves that copy into the album with
     * VideoUtils.saveToAlbum: from Android Q into DCIM/DVR2021 through MediaStore, before it into
     * the DvrStorage folder. savedPath stays unchanged when either step fails.
     */
    public final void save(FragmentActivity activity) {
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        File tmpFile = new File(activity.getCacheDir(), name);
        try (InputStream in = activity.getContentResolver().openInputStream(sourceUri);
             OutputStream out = new FileOutputStream(tmpFile)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            Log.e("MediaEditFragment", "copy failed: " + e);
            tmpFile.delete();
            return;
        }

        String outputFile = DvrStorage.getDirectoryPath() + "/" + name;
        if (VideoUtils.saveToAlbum(activity, tmpFile.getPath(), outputFile, name)) {
            savedPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/DVR2021/" + name
                    : outputFile;
            Log.d("MediaEditFragment", "saved: " + savedPath);
        } else {
            tmpFile.delete();
        }
    }
}
