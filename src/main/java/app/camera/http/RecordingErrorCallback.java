/*
 * Failure listener for setRecordingEnabled's command task; logs a fixed line and ignores the
 * exception.
 */
package app.camera.http;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class RecordingErrorCallback implements OnFailureListener {
    @Override
    public final void onFailure(Exception e) {
        Log.d("HTCamera", "HTCam enableRecording: failed");
    }
}
