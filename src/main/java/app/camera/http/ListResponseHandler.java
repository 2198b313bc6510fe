/*
 * Completes a task with the file list parsed from a Volley string reply. The text is re-encoded as
 * UTF-8 bytes and read by MultiCallback.parseFileList.
 */
package app.camera.http;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import com.android.volley.Response;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ListResponseHandler implements Response.Listener<String> {
    public final TaskCompletionSource callback;

    public ListResponseHandler(TaskCompletionSource callback) {
        this.callback = callback;
    }


    @Override
    public final void onResponse(String response) {
        Log.d("HTCamera", "Response: " + response);
        try {
            // A parse failure fails the callback.
            ArrayList result = MultiCallback.parseFileList(new ByteArrayInputStream(response.getBytes(Charset.forName("UTF-8"))));
            Log.d("HTCamera", "" + result.toString());
            // setResult and setException both throw IllegalStateException if the source was
            // already completed, so each handler instance must complete its source once.
            callback.setResult(result);
        } catch (
                Exception exception) {
            exception.printStackTrace();
            callback.setException(exception);
        }
    }
}
