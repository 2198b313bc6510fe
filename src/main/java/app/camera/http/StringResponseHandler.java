/*
 * Volley listener that logs the raw reply and completes the wrapped TaskCompletionSource with that
 * text unchanged.
 */
package app.camera.http;

import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StringResponseHandler implements Response.Listener<String> {
    public final TaskCompletionSource<String> callback;

    public StringResponseHandler(TaskCompletionSource<String> callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        Log.d("HTCamera", "Response: " + response);
        callback.setResult(response);
    }
}
