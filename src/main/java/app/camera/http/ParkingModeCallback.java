/*
 * Logs a task's outcome: onSuccess casts the result to Integer, so any other type throws
 * ClassCastException, and onFailure logs a fixed line; i() returns a new empty TreeSet.
 */
package app.camera.http;

import android.util.Log;

import java.util.TreeSet;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ParkingModeCallback implements OnSuccessListener<Object>, OnFailureListener {

    @Override
    public final void onSuccess(Object result) {
        Log.d("HTCamera", "HTCam setParkingMode: " + ((Integer) result));
    }
    @Override
    public final void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam restoreSettings: failed");
    }

    public final Object i() {
        return new TreeSet();
    }
}
