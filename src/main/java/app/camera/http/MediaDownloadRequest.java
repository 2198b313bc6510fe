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
 * come from networkResponse.data, not from the stream.
 */
public final class MediaDownloadRequest extends Request<byte[]> {

    public final CameraClient client;
    public final File file;
    public final CameraClient.FragmentCallback listener;
    public final MediaDownloadListener responseListener;

    public MediaDownloadRequest(CameraClient client, String url, MediaDownloadListener listener,
                                ErrorLogListener errorListener, File file, MediaFragment fragment) {
        super(Request.Method.GET, url, errorListener);
        this.responseListener = listener;
        this.client = client;
        this.file = file;
        this.listener = fragment;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        responseListener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {

        // BasicNetwork has buffered the whole body; it is copied to the file from memory.
        if (networkResponse.data != null) {

            InputStream body = new ByteArrayInputStream(networkResponse.data);
            // size assumed when no Content-Length header is present
            int length = 1024;
            for (Header header : networkResponse.allHeaders) {
                // Header names are compared ignoring case, as HTTP defines them.
                if (header.getName().equalsIgnoreCase("Content-Length")) {
                    // A non-numeric value throws NumberFormatException; this is outside the try,
                    // so it leaves parseNetworkResponse.
                    length = Integer.parseInt(header.getValue());
                    break;
                }
            }

            CameraClient client = this.client;
            File file = this.file;
            CameraClient.FragmentCallback listener = this.listener;
            HashMap<String, String> headers = new HashMap<>();
            if (body != null) {
                int written = 0;
                try {
                    int reported = 0;
                    headers.put("resume_path", file.toString());
                    final BufferedOutputStream bufferedOutputStream =
                            new BufferedOutputStream(new FileOutputStream(file));
                    // written is still 0 here, so total equals length.
                    int total = written + length;
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = body.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, count);
                        written += count;
                        // Checked after each chunk is written; the partial file is deleted. The
                        // catch below returns the exception as an error response.
                        if (this.isCanceled()) {
                            file.delete();
                            throw client.new CancelledException();
                        }
                        // report progress in steps of at least one percent
                        int step = (written - reported) * 100 / total;
                        if (step >= 1) {
                            reported = written;
                            String message = String.format("onProgress: %d/%d", written, total);
                            Log.d("HTCamera", message);
                            if (listener != null) {
                                // Can exceed 100 when the body is longer than total, e.g. the default
                                // 1024 with 4096 bytes read gives 400.
                                double percent = ((double) written / total) * 100;
                                ((MediaFragment) listener).onStatusChanged((int) percent);
                            }
                        }
                    }
                    bufferedOutputStream.flush();

                    String message = String.format("onProgress: %d/%d", written, total);
                    Log.d("HTCamera", message);
                    bufferedOutputStream.close();
                    body.close();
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
