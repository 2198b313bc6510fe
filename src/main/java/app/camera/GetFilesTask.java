package app.camera;

import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import k4.h_2;

public final class GetFilesTask implements Callable<Object> {
    public final CameraManager controller;
    public final k4.f_2 callback;

    public GetFilesTask(CameraManager controller, k4.f_2 callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        // Register before sending so even a fast reply finds this callback.
        CameraManager.pendingCallbacks.put("getFiles", this.callback);
        CamWrapper.getComWrapperInstance().QuadaTorSendGetFullFileList();
        try {
            h_2.a(this.callback.a, 3000L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            Log.d("XGPCam", e.getMessage());
            // After 3000 ms drop the entry so a late reply is ignored, then fail the callback.
            CameraManager.pendingCallbacks.remove("getFiles");
            this.callback.a(e);
        }
        return null;
    }
}
