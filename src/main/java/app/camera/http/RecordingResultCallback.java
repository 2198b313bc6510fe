package app.camera.http;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Logs the recording toggle result; onSuccess casts to Integer.
 */
public final class RecordingResultCallback implements OnSuccessListener<Object> {

    public RecordingResultCallback() {
    }

    @Override
    public final void onSuccess(Object result) {
        Log.d("HTCamera", "HTCam enableRecording return " + (Integer) result);
    }

}
