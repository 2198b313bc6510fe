package app.camera.http;

import android.util.Log;

import java.util.concurrent.ConcurrentSkipListMap;

import k4.c_2;
import k4.d;
import v5.j_2;

public final class FileDeleteCallback
        implements d, c_2, j_2 {
    // Supplies a new sorted concurrent map instance.
    @Override
    public Object i() {
        return new ConcurrentSkipListMap();
    }

    /**
     * The result must be an Integer; a null or any other type throws when cast, after the raw
     * value has already been logged.
     */
    @Override
    public void d(Object result) {
        Log.d("HTCamera", "HTCam deleteFile: " + result);
        int ii = (int) result;
        // Codes 0, -4, -5 and -6 get their own log message; every other value logs as FAILED.
        if (ii == 0) {
            Log.d("HTCamera", "HTCam deleteFile: OK");
        } else if (ii == -4) {
            Log.d("HTCamera", "HTCam deleteFile: FILE_LOCKED");
        } else if (ii == -5) {
            Log.d("HTCamera", "HTCam deleteFile: FILE_ERROR");
        } else if (ii == -6) {
            Log.d("HTCamera", "HTCam deleteFile: DELETE_FAILED");
        } else {
            Log.d("HTCamera", "HTCam deleteFile: FAILED");
        }
    }


    @Override
    public void j(Exception e) {
        Log.d("HTCamera", "HTCam setRecordTime: failed");
    }
}
