package app.camera.http;

import android.util.Log;

import k1.q_2;
import k1.t_2;
import k4.f_2;

public final class ErrorLogHandler implements q_2.a_2 {
    public final f_2 callback;

    public ErrorLogHandler(f_2 callback) {
        this.callback = callback;
    }


    /**
     * Logs the error, then fails the callback with the same error object.
     */
    @Override
    public final void a(t_2 error) {
        Log.e("HTCamera", "Error: " + error.toString());
        callback.a(error);
    }
}
