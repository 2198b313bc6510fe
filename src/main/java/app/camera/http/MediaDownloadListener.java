/*
 * Volley success listener for one media download: it tells the fragment which index finished and
 * the path of its file. The byte array itself is not passed on, since MediaDownloadRequest has
 * already written the file before delivering.
 */
package app.camera.http;

import android.util.Log;

import com.android.volley.Response;

import java.io.File;

import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;

public final class MediaDownloadListener implements Response.Listener<byte[]> {
    public final CameraClient.FragmentCallback fragment;
    public final File file;
    public final int index;

    /**
     * url is not stored. The constructor accepts only a MediaFragment, so the cast back in onResponse
     * always matches.
     */
    public MediaDownloadListener(MediaFragment fragment, String url, File file, int index) {
        super();
        this.fragment = fragment;
        this.file = file;
        this.index = index;
    }

    @Override
    public final void onResponse(byte[] byteArray) {
        Log.d("HTCamera", "onResponse->|");

        CameraClient.FragmentCallback fragment = this.fragment;
        // A null fragment makes the finished download go unreported beyond the log line.
        if (fragment != null) {
            ((MediaFragment) fragment).onDataReceived(index, file.getPath());
        }
    }
}
