package app.camera.http;

import android.util.Log;

import k1.q_2;
import k4.f_2;

public final class StatusCodeHandler implements q_2.b_2<String> {
    public final f_2<Integer> callback;

    public StatusCodeHandler(f_2<Integer> callback) {
        this.callback = callback;
    }


    @Override
    public final void a(String app) {
        String response = (String) app;
        Log.d("HTCamera", "Response: " + response);
        try {
            CameraClient.StatusResult result = CameraClient.parseStatus(response);
            Log.d("HTCamera", "status: " + result.status);
            int ret = result.status;
            // Zero and positive statuses are results; a negative one becomes a StatusException
            // with the code. If parsing throws, only the trace is printed and the callback stays
            // open.
            if (ret >= 0) {
                callback.b(ret);
            } else {
                callback.a(new StatusException(ret));
            }
        } catch (
                Exception exception) {
            exception.printStackTrace();
        }
    }
}
