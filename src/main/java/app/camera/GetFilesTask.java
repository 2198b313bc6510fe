/*
 * Requests the full file list from the camera on the manager's executor and blocks that thread for
 * up to three seconds while onGetResult completes the source under getFiles. On timeout the key is
 * dropped and the source fails with the TimeoutException.
 */
package app.camera;

import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class GetFilesTask implements Callable<Object> {
    public final CameraManager controller;
    public final TaskCompletionSource callback;

    public GetFilesTask(CameraManager controller, TaskCompletionSource callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        // The source is put before sending, so a fast reply cannot arrive before its source is
        // registered.
        CameraManager.pendingCallbacks.put("getFiles", this.callback);
        CamWrapper.getComWrapperInstance().QuadaTorSendGetFullFileList();
        try {
            Tasks.await(this.callback.getTask(), 3000L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            Log.d("XGPCam", e.getMessage());
            CameraManager.pendingCallbacks.remove("getFiles");
            this.callback.setException(e);
        }
        return null;
    }
}
