package app.camera.http;

import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusResponseHandler implements Response.Listener<String> {
    public final TaskCompletionSource<Integer> callback;

    public StatusResponseHandler(TaskCompletionSource<Integer> callback) {
        this.callback = callback;
    }


    @Override
    public final void onResponse(String response) {
        Log.d("HTCamera", "Response: " + response);
        try {
            CameraClient.StatusResult result = CameraClient.parseStatus(response);
            Log.d("HTCamera", "status: " + result.status);
            int ret = result.status;
            // Statuses of zero or above complete the callback; a negative status fails it with a
            // StatusException carrying that code. A parse exception fails it too.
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
