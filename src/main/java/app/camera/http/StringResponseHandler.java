package app.camera.http;

import android.util.Log;

import k1.q_2;
import k4.f_2;

public final class StringResponseHandler implements q_2.b_2<String> {
    public final f_2<String> callback;

    public StringResponseHandler(f_2<String> callback) {
        this.callback = callback;
    }

    @Override
    public final void a(String app) {
        String response = (String) app;
        Log.d("HTCamera", "Response: " + response);
        // The body is passed on unparsed, so an empty response still completes the callback.
        callback.b(response);
    }
}
