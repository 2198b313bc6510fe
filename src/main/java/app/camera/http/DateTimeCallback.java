package app.camera.http;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * onSuccess concatenates the result into the log text without casting it, so any result type is accepted.
 */
public final class DateTimeCallback implements OnSuccessListener<Object>, OnFailureListener {

    @Override
    public final void onSuccess(Object i) {
        Log.d("HTCamera", "HTCam setDateTime: " + i);
    }
    @Override
    public final void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam deleteFile: failed");
    }
}
