package app.camera.http;

import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;

/**
 * Streams the response body into file and reports progress to the fragment. The bytes passed on
 * come from networkResponse.a, not from the stream.
 */
public final class MediaDownloadRequest extends Request<byte[]> {

    public final CameraClient client;
    public final File file;
    public final CameraClient.FragmentCallback listener;
    public final MediaDownloadListener responseListener;

    public MediaDownloadRequest(CameraClient client, String url, MediaDownloadListener listener,
                                ErrorLogListener callback, File file, MediaFragment fileCallback) {
        super(Request.Method.GET, url, callback);
        this.responseListener = listener;
        this.client = client;
        this.file = file;
        this.listener = fileCallback;
    }

    @Override
    protected void deliverResponse(byte[] r) {
        responseListener.onResponse(r);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {

        // BasicNetwork has buffered the whole body; it is copied to the file from memory.
        if (networkResponse.data != null) {

            InputStream entity = new ByteArrayInputStream(networkResponse.data);
            // size assumed when no Content-Length header is present
            int length = 1024;
            for (Header hdr : networkResponse.allHeaders) {
                // Header names are compared ignoring case, as HTTP defines them.
                if (hdr.getName().equalsIgnoreCase("Content-Length")) {
                    // A non-numeric value throws NumberFormatException; this is outside the try,
                    // so it leaves r.
                    length = Integer.parseInt(hdr.getValue());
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
                        // Checked after each chunk is written; the partial file is deleted. The
                        // catch below returns the exception as an error response.
                        if (this.isCanceled()) {
                            file.delete();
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
                    return Response.error(new VolleyError(e));
                }
            }
        }
        // Runs once the file write succeeded, or when there was no body to write.
        byte[] byteArray = networkResponse.data;
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        return Response.success(byteArray, cacheEntry);
    }
}
