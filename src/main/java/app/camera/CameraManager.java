package app.camera;

import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import k4.h_2;
import k4.t_2;
import model.MediaItem;

public final class CameraManager implements CamWrapper.a_2 {
    public CameraCallback callback;
    public int cpuCount;
    public ThreadPoolExecutor executor;
    public ArrayList<MediaItem> files;
    public int state;
    public static CameraManager instance = null;
    public static o.b_2<String, Object> pendingCallbacks = new o.b_2<>();

    public interface CameraCallback {
        void onDataReceived(int actionType, String data);

        void onStatusChanged(int status);
    }

    public CameraManager() {
        this.cpuCount = Runtime.getRuntime().availableProcessors();
        // With an unbounded queue, tasks run one at a time in submission order, so each task's
        // wait delays the next.
        this.executor = new ThreadPoolExecutor(1, this.cpuCount * 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        CamWrapper.getComWrapperInstance().setCallback(this);
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    // Completes the callback registered under the given action with the received result.
    public static void onGetResult(Serializable serializable, String action) {
        Log.d("XGPCam", "onGetResult");
        if (action != null) {
            k4.f_2 pending = (k4.f_2) pendingCallbacks.getOrDefault(action, null);
            if (pending != null) {
                // Removed before completing, so each reply completes a callback at most once.
                pendingCallbacks.remove(action);
                // Thumbnail replies must be a Boolean; false fails the callback, true completes it
                // with TRUE.
                if (action.startsWith("getThumbnail")) {
                    boolean success = (Boolean) serializable;
                    if (!success) {
                        pending.a(new Exception("Get thumbnail failed!"));
                        return;
                    }
                    serializable = success;
                }
                pending.b(serializable);
            }
        } else {
            Log.e("XGPCam", "QuadaTor onDataReceived null action!");
        }
    }

    public final t_2 setMode(int mode) {
        Log.d("XGPCam", "setMode: " + mode);
        k4.f_2 f_2Var = new k4.f_2();
        // Registered before the task is queued, so the reply can match it while earlier tasks are
        // still running.
        pendingCallbacks.put("setMode", f_2Var);
        h_2.b(this.executor, new SetModeTask(mode, f_2Var));
        return f_2Var.a;
    }
}
