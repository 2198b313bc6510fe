package app.camera.http;

import android.util.Log;

import java.util.TreeSet;

/**
 * Logs command outcomes; i returns a new TreeSet, whose elements must be mutually Comparable.
 */
public final class ParkingModeCallback implements k4.d, k4.c_2, v5.j_2 {

    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam setParkingMode: " + ((Integer) i));
    }
    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam restoreSettings: failed");
    }

    @Override
    public final Object i() {
        return new TreeSet();
    }
}
