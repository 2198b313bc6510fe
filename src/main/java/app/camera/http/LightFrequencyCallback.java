/*
 * Task listener pair: onSuccess casts the result to Integer for its log line, so another type
 * throws ClassCastException, and onFailure logs a fixed line ignoring the exception.
 */
package app.camera.http;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Logs command outcomes.
 */
public final class LightFrequencyCallback implements OnSuccessListener<Object>, OnFailureListener {

    @Override
    public final void onSuccess(Object result) {
        Log.d("HTCamera", "HTCam setLightFrequence: " + ((Integer) result));
    }

    @Override
    public final void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam setParkingMode: failed");
    }

}
