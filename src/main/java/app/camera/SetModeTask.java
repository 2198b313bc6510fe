package app.camera;

import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import k4.h_2;

public final class SetModeTask implements Callable<Object> {
    public final k4.f_2 callback;
    public final int mode;

    public SetModeTask(int mode, k4.f_2 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        // The "setMode" entry is registered by CameraManager.setMode before this task is queued.
        CamWrapper.getComWrapperInstance().QuadaTorSendSetMode(this.mode);
        // modes 2 and 3 get a longer timeout
        long timeoutMs = (this.mode == 2 || this.mode == 3) ? 4000L : 1000L;
        try {
            h_2.a(this.callback.a, timeoutMs, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            Log.d("XGPCam", e.getMessage());
            // Drop the entry before failing so a late reply cannot complete this callback a second
            // time.
            CameraManager.pendingCallbacks.remove("setMode");
            this.callback.a(e);
        }
        return null;
    }
}
