package pub.xdev.android.apps.xcdvr2.ui.albums;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.io.File;
import java.util.ArrayList;

import app.camera.CameraHosts;
import app.camera.CameraManager;
import app.camera.GetFilesFunction;
import app.camera.http.CameraClient;
import app.camera.http.FileEntry;
import app.camera.http.MediaDownloadRequest;
import app.camera.http.RequestQueueHolder;
import app.dvr.DvrStorage;
import app.dvr.VideoUtils;
import app.quadator.CameraController;
import gallery.GalleryAdapter;
import models.MediaItem;

import pub.xdev.android.apps.dvr2021.R;

/**
 * The camera album. The file list comes from the HTTP camera's list command or, for the
 * GeneralPlus camera, from its playback mode; a tap on an item opens the options of
 * MediaOptionClickListener, whose downloads report back here.
 */
public class MediaFragment extends Fragment implements CameraManager.CameraCallback,
        CameraClient.FragmentCallback, GalleryAdapter.MediaHost {
    /**
     * Shared by every download; null while none runs, so the next download builds a new one.
     */
    public static ProgressDialog downloadProgressDialog;
    public FragmentActivity activity;
    public MediaItem currentFile;
    public int commandIndex;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MediaFragment", "[[onCreateView]]");
        activity = getActivity();
        View root = inflater.inflate(R.layout.fragment_albums, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadFiles();
        return root;
    }

    /**
     * HT answers with FileEntry objects; GP is put in playback mode (2), lists its files and
     * answers with their count, and the names and times are then read from the SDK.
     */
    public final void loadFiles() {
        final boolean http = CameraClient.htCameraUsed;
        Task<?> listing;
        if (http) {
            listing = CameraClient.listFiles();
        } else {
            CameraManager manager = CameraManager.getInstance();
            listing = manager.setMode(2).continueWithTask(manager.executor, new GetFilesFunction(manager));
        }
        listing.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> {
            ArrayList<MediaItem> items = http ? fromEntries((ArrayList<FileEntry>) result) : fromCamera((Integer) result);
            Log.d("MediaFragment", "files: " + items.size());
            GalleryAdapter adapter = new GalleryAdapter(activity, items);
            adapter.listener = this;
            recyclerView.setAdapter(adapter);
        });
        listing.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> Log.e("MediaFragment", "loadFiles failed", e));
    }

    /**
     * The item type follows the folder of FPATH: PHOTO holds images, EVENT event clips, the rest
     * videos.
     */
    private static ArrayList<MediaItem> fromEntries(ArrayList<FileEntry> entries) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (int i = 0; entries != null && i < entries.size(); i++) {
            FileEntry entry = entries.get(i);
            String[] parts = entry.path.split("[\\\\/]");
            String folder = parts.length > 1 ? parts[parts.length - 2] : "";
            String type = folder.equals("PHOTO") ? "image" : folder.equals("EVENT") ? "event" : "video";
            String url = "http://" + CameraHosts.ht + "/DCIM/" + folder + "/" + entry.name;
            items.add(new MediaItem(i, entry.name, entry.path, url, type, entry.time));
        }
        return items;
    }

    /**
     * Fills CameraManager.files from the SDK's file table; the time bytes (year - 2000, month,
     * day, hour, minute, second) become the 12-character date.
     */
    private static ArrayList<MediaItem> fromCamera(int count) {
        CameraManager manager = CameraManager.getInstance();
        CamWrapper cam = CamWrapper.getComWrapperInstance();
        for (int i = 0; i < count; i++) {
            String rawName = cam.QuadaTorGetFileName(i);
            String name = rawName == null ? "" : rawName;
            byte[] timeBytes = new byte[6];
            cam.QuadaTorGetFileTime(i, timeBytes);
            StringBuilder date = new StringBuilder();
            for (int j = 0; j < 6; j++) {
                date.append(String.format("%02d", timeBytes[j]));
            }
            String type = name.endsWith(".jpg") ? "image" : "video";
            manager.files.add(new MediaItem(i, name, name, "", type, date.toString()));
        }
        return manager.files;
    }

    /**
     * Abort or cancel of the download dialog: stops the transfer and deletes the partial file.
     */
    public final void deleteDownload(MediaItem item) {
        Log.d("MediaFragment", "deleteDownload " + item.name);
        if (!CameraClient.htCameraUsed) {
            CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
            CamWrapper.getComWrapperInstance().QuadaTorAbort(commandIndex);
            new File(CameraController.storageDir, item.name).delete();
        } else {
            // A cancelled request ends its copy loop and is never delivered.
            RequestQueueHolder.getInstance(activity).getRequestQueue()
                    .cancelAll(request -> request instanceof MediaDownloadRequest);
            new File(activity.getCacheDir(), item.name).delete();
        }
        dismissDownloadDialog();
    }

    /**
     * Called from the download thread: GP through CameraManager, HT from the Volley request.
     */
    @Override
    public void onStatusChanged(int percent) {
        activity.runOnUiThread(() -> {
            if (downloadProgressDialog != null) {
                downloadProgressDialog.setProgress(percent);
            }
        });
    }

    /**
     * The file is complete at path; it is moved into the album under the camera's file name. A
     * transfer that is not this screen's download (no dialog open) is left alone.
     */
    @Override
    public void onDataReceived(int index, String path) {
        Log.d("MediaFragment", "onDataReceived " + index + " " + path);
        if (downloadProgressDialog == null) {
            return;
        }
        activity.runOnUiThread(MediaFragment::dismissDownloadDialog);
        VideoUtils.saveToAlbum(activity, path, DvrStorage.getDirectoryPath() + "/" + currentFile.name, currentFile.name);
    }

    private static void dismissDownloadDialog() {
        if (downloadProgressDialog != null) {
            downloadProgressDialog.dismiss();
            downloadProgressDialog = null;
        }
    }
}
