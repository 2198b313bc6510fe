package app.camera.http;

import android.util.Log;

import java.util.ArrayList;

/**
 * d concatenates the result into the log text without casting it, so any result type is accepted.
 */
public final class DateTimeCallback implements k4.d, k4.c_2, v5.j_2 {

    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam setDateTime: " + i);
    }
    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam deleteFile: failed");
    }

    @Override
    public final Object i() {
        return new ArrayList();
    }
}
