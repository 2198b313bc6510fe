package app.camera.http;

import android.util.Log;

/**
 * Only logs the error's toString under the tag ERROR and does nothing else.
 */
public final class ErrorLogListener implements k1.q_2.a_2 {

    @Override
    public final void a(k1.t_2 error) {

             Log.d("ERROR", "error => " + error.toString());
    }
}
