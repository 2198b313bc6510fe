/*
 * Logs a task's outcome: onSuccess casts the result to Integer, so any other type throws
 * ClassCastException, and onFailure logs a fixed line; i() returns a new empty LinkedHashSet.
 */
package app.camera.http;

import android.util.Log;

import java.util.LinkedHashSet;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class RestoreSettingsCallback implements OnSuccessListener<Object>, OnFailureListener {

    @Override
    public final void onSuccess(Object result) {
        Log.d("HTCamera", "HTCam restoreSettings: " + ((Integer) result));
    }

    @Override
    public final void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam takePicture: failed");
    }

    public final Object i() {
        return new LinkedHashSet();
    }
}
