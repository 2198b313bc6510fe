/*
 * Logs the outcome of a file-delete request. onSuccess reads the result as an int status and maps
 * 0, -4, -5 and -6 to named log lines; any other value is logged as FAILED. onFailure writes one
 * fixed log line. Nothing is completed or returned, so the class only reports.
 */
package app.camera.http;

import android.util.Log;

import java.util.concurrent.ConcurrentSkipListMap;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class FileDeleteCallback
        implements OnSuccessListener<Object>, OnFailureListener {
    // Supplies a new sorted concurrent map instance.
    public Object i() {
        return new ConcurrentSkipListMap();
    }

    @Override
    public void onSuccess(Object result) {
        Log.d("HTCamera", "HTCam deleteFile: " + result);
        // The cast unboxes an Integer, so a null or non-Integer result throws before any status
        // line is logged.
        int status = (int) result;
        if (status == 0) {
            Log.d("HTCamera", "HTCam deleteFile: OK");
        } else if (status == -4) {
            Log.d("HTCamera", "HTCam deleteFile: FILE_LOCKED");
        } else if (status == -5) {
            Log.d("HTCamera", "HTCam deleteFile: FILE_ERROR");
        } else if (status == -6) {
            Log.d("HTCamera", "HTCam deleteFile: DELETE_FAILED");
        } else {
            Log.d("HTCamera", "HTCam deleteFile: FAILED");
        }
    }


    @Override
    public void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam setRecordTime: failed");
    }
}
