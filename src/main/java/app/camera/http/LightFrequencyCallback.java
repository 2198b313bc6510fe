package app.camera.http;

import android.util.Log;

/**
 * Logs command outcomes; i returns a new v5.i_2 instance on every call.
 */
public final class LightFrequencyCallback implements k4.d, k4.c_2, v5.j_2 {

    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam setLightFrequence: " + ((Integer) i));
    }

    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam setParkingMode: failed");
    }

    @Override
    public final Object i() {
        return new v5.i_2<>();
    }

}
