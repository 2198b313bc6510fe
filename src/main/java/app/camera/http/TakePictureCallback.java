package app.camera.http;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * Logs command outcomes; i returns a new, empty ArrayDeque on every call.
 */
public final class TakePictureCallback implements k4.d, k4.c_2, v5.j_2 {

    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam takePicture: " + ((Integer) i));
    }

    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam setDateTime: failed");
    }

    @Override
    public final Object i() {
        return new ArrayDeque();
    }
}
