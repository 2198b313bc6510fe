package app.camera.http;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ErrorLogHandler4 implements Response.ErrorListener {
    public final TaskCompletionSource callback;

    public ErrorLogHandler4(TaskCompletionSource callback) {
        this.callback = callback;
    }


    /**
     * Logs the error, then fails the callback with the same error object.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("HTCamera", "Error: " + error.toString());
        callback.setException(error);
    }
}
