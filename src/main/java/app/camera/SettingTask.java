/*
 * Asks the camera for one parameter value and waits up to 300 ms for the reply, keyed by
 * getSetting_ plus the parameter in decimal. A timed-out request removes its key, so a late reply
 * is ignored, and fails its source with the TimeoutException.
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

public final class SettingTask implements Callable<Object> {
    public final TaskCompletionSource callback;
    public final int parameter;

    public SettingTask(int parameter, TaskCompletionSource callback) {
        this.parameter = parameter;
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        CameraManager.pendingCallbacks.put(new StringBuilder("getSetting_").append(this.parameter).toString(), this.callback);
        // The key uses decimal and the log uses four hex digits, so parameter 258 is stored as
        // getSetting_258 and logged as 0x0102.
        Log.d("XGPCam", String.format("QuadaTorSendGetParameter: 0x%04x", Integer.valueOf(this.parameter)));
        CamWrapper.getComWrapperInstance().QuadaTorSendGetParameter(this.parameter);
        try {
            Tasks.await(this.callback.getTask(), 300L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            Log.d("XGPCam", e.getMessage());
            CameraManager.pendingCallbacks.remove(new StringBuilder("getSetting_").append(this.parameter).toString());
            this.callback.setException(e);
        }
        return null;
    }
}
