package app.camera.http;

import android.util.Log;

import java.util.ArrayList;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * onSuccess concatenates the result into the log text without casting it, so any result type is accepted.
 */
public final class DateTimeCallback implements OnSuccessListener<Object>, OnFailureListener {

    @Override
    public final void onSuccess(Object result) {
        Log.d("HTCamera", "HTCam setDateTime: " + result);
    }
    @Override
    public final void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam deleteFile: failed");
    }

    public final Object i() {
        return new ArrayList();
    }
}
