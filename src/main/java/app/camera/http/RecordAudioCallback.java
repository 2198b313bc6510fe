package app.camera.http;

import android.util.Log;

/**
 * Logs command outcomes; d casts to Integer, so any other result throws ClassCastException.
 */
public final class RecordAudioCallback implements k4.d, k4.c_2 {

    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam setRecordAudio: " + ((Integer) i));
    }

    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam setEnableTimestamp: failed");
    }
}
