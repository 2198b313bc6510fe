package app.camera.http;

import android.util.Log;

/**
 * Logs command outcomes; d casts to Integer, so any other result throws ClassCastException.
 */
public final class RecordTimeCallback implements k4.d, k4.c_2 {
    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam setRecordTime: " + ((Integer) i));
    }

    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam setRecordAudio: failed");
    }
}
