package app.camera.http;

import android.util.Log;

import java.util.LinkedHashMap;

/**
 * Logs command outcomes; i returns a new, empty, insertion-ordered LinkedHashMap on every call.
 */
public final class TimestampCallback implements k4.d, k4.c_2, v5.j_2 {

    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam setEnableTimestamp: " + ((Integer) i));
    }

    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam setLightFrequence: failed");
    }

    @Override
    public final Object i() {
        return new LinkedHashMap();
    }

}
