package app.camera;

import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import k4.h_2;
import text.StringUtil;

public final class SettingTask implements Callable<Object> {
    public final k4.f_2 callback;
    public final int parameter;

    public SettingTask(int parameter, k4.f_2 callback) {
        this.parameter = parameter;
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        // Keyed per parameter in decimal: 0x0201 registers "getSetting_513", though the log shows
        // hex.
        CameraManager.pendingCallbacks.put(StringUtil.newBuilder("getSetting_").append(this.parameter).toString(), this.callback);
        Log.d("XGPCam", String.format("QuadaTorSendGetParameter: 0x%04x", Integer.valueOf(this.parameter)));
        CamWrapper.getComWrapperInstance().QuadaTorSendGetParameter(this.parameter);
        try {
            // Only 300 ms is allowed; on timeout the entry is removed before the callback fails.
            h_2.a(this.callback.a, 300L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            Log.d("XGPCam", e.getMessage());
            CameraManager.pendingCallbacks.remove(StringUtil.newBuilder("getSetting_").append(this.parameter).toString());
            this.callback.a(e);
        }
        return null;
    }
}
