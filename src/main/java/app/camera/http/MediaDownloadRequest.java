package app.camera.http;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;

/**
 * Streams the response body into file and reports progress to the fragment. The bytes passed on
 * come from networkResponse.a, not from the stream.
 */
public final class MediaDownloadRequest extends l1.i_2 {

    public final CameraClient client;
    public final File file;
    public final CameraClient.FragmentCallback listener;

    public MediaDownloadRequest(CameraClient client, String url, MediaDownloadListener listener,
                                ErrorLogListener callback, File file, MediaFragment fileCallback) {
        super(url, listener, callback);
        this.client = client;
        this.file = file;
        this.listener = fileCallback;
    }

    @Override
    public final k1.q_2<byte[]> r(k1.m_2 networkResponse) {

        // Only k1.i_2 responses are written to the file; others go straight to the return.
        if (networkResponse instanceof k1.i_2) {

            k1.i_2 response = (k1.i_2) networkResponse;
            InputStream entity = response.e;
            // size assumed when no Content-Length header is present
            int length = 1024;
            for (k1.h_2 hdr : response.c) {
                // The header name is compared case-sensitively, so "content-length" is not
                // matched.
                if (hdr.a.equals("Content-Length")) {
                    // A non-numeric value throws NumberFormatException; this is outside the try,
                    // so it leaves r.
                    length = Integer.parseInt(hdr.b);
                    break;
                }
            }

            CameraClient client = this.client;
            File file = this.file;
            CameraClient.FragmentCallback listener = this.listener;
            HashMap<String, String> headers = new HashMap<>();
            if (entity != null) {
                int val = 0;
                try {
                    int val2 = 0;
                    headers.put("resume_path", file.toString());
                    final BufferedOutputStream bufferedOutputStream =
                            new BufferedOutputStream(new FileOutputStream(file));
                    // val is still 0 here, so k equals length.
                    int k = val + length;
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = entity.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, count);
                        val += count;
                        // Checked after each chunk is written, so a partial file remains. The
                        // catch below takes the exception and r still returns normally.
                        if (this.m()) {
                            throw client.new CancelledException();
                        }
                        // report progress in steps of at least one percent
                        int val3 = (val - val2) * 100 / k;
                        if (val3 >= 1) {
                            val2 = val;
                            String str = String.format("onProgress: %d/%d", val, k);
                            Log.d("HTCamera", str);
                            if (listener != null) {
                                // Can exceed 100 when the body is longer than k, e.g. the default
                                // 1024 with 4096 bytes read gives 400.
                                double percent = ((double) val / k) * 100;
                                ((MediaFragment) listener).onStatusChanged((int) percent);
                            }
                        }
                    }
                    bufferedOutputStream.flush();

                    String str = String.format("onProgress: %d/%d", val, k);
                    Log.d("HTCamera", str);
                    bufferedOutputStream.close();
                    entity.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not the file write succeeded.
        byte[] byteArray = networkResponse.a;
        k1.b_2.a_2 cacheEntry = l1.e_2.b(networkResponse);
        return new k1.q_2<>(byteArray, cacheEntry);
    }
}
