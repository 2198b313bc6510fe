package app.camera.http;

import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCodeHandler implements Response.Listener<String> {
    public final TaskCompletionSource<Integer> callback;

    public StatusCodeHandler(TaskCompletionSource<Integer> callback) {
        this.callback = callback;
    }


    @Override
    public final void onResponse(String app) {
        String response = (String) app;
        Log.d("HTCamera", "Response: " + response);
        try {
            CameraClient.StatusResult result = CameraClient.parseStatus(response);
            Log.d("HTCamera", "status: " + result.status);
            int ret = result.status;
            // Zero and positive statuses are results; a negative one becomes a StatusException
            // with the code. If parsing throws, the callback fails.
            if (ret >= 0) {
                callback.setResult(ret);
            } else {
                callback.setException(new StatusException(ret));
            }
        } catch (
                Exception exception) {
            exception.printStackTrace();
            callback.setException(exception);
        }
    }
}
