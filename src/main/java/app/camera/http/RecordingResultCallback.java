package app.camera.http;

import android.util.Log;

/**
 * Logs the recording toggle result; d casts to Integer.
 */
public final class RecordingResultCallback implements k4.d {

    public RecordingResultCallback() {
    }

    @Override
    public final void d(Object i) {
        Log.d("HTCamera", "HTCam enableRecording return " + (Integer) i);
    }

}
