package app.camera.http;

import android.util.Log;

import java.util.LinkedHashSet;

/**
 * Logs command outcomes; i returns a new, empty, insertion-ordered LinkedHashSet on every call.
 */
public final class RestoreSettingsCallback implements k4.d, k4.c_2, v5.j_2 {

    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam restoreSettings: " + ((Integer) i));
    }

    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam takePicture: failed");
    }

    @Override
    public final Object i() {
        return new LinkedHashSet();
    }
}
