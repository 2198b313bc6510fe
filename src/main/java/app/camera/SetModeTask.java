/*
 * Sends a mode change to the camera on the manager's executor and waits for the matching reply
 * under the setMode key. A reply completes the source through onGetResult. If none arrives in
 * time, the key is removed and the source fails with the TimeoutException, so the caller of
 * CameraManager.setMode sees a failed task.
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

public final class SetModeTask implements Callable<Object> {
    public final TaskCompletionSource callback;
    public final int mode;

    public SetModeTask(int mode, TaskCompletionSource callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        // Registered only when this task runs, so a queued request cannot take an earlier one's reply.
        CameraManager.pendingCallbacks.put("setMode", this.callback);
        CamWrapper.getComWrapperInstance().QuadaTorSendSetMode(this.mode);
        // modes 2 and 3 get a longer timeout
        long timeoutMs = (this.mode == 2 || this.mode == 3) ? 4000L : 1000L;
        try {
            Tasks.await(this.callback.getTask(), timeoutMs, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            Log.d("XGPCam", e.getMessage());
            CameraManager.pendingCallbacks.remove("setMode");
            this.callback.setException(e);
        }
        return null;
    }
}
