package app.camera.http;

import android.util.Log;

/**
 * Logs a failed recording toggle; the exception itself is not logged.
 */
public final class RecordingErrorCallback implements k4.c_2 {
    @Override
    public final void j(Exception e) {
        Log.d("HTCamera", "HTCam enableRecording: failed");
    }
}
