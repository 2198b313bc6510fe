package app.camera.http;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Logs command outcomes; onSuccess casts to Integer, so any other result throws ClassCastException.
 */
public final class RecordTimeCallback implements OnSuccessListener<Object>, OnFailureListener {
    @Override
    public final void onSuccess(Object result) {
        Log.d("HTCamera", "HTCam setRecordTime: " + ((Integer) result));
    }

    @Override
    public final void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam setRecordAudio: failed");
    }
}
