package app.camera.http;

import android.util.Log;

import java.util.ArrayList;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * d concatenates the result into the log text without casting it, so any result type is accepted.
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

    public final Object i() {
        return new ArrayList();
    }
}
