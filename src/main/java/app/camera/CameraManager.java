/*
 * Bridges the camera library's callbacks to Play services Tasks. Request classes run on the shared
 * executor, store a TaskCompletionSource in pendingCallbacks under an action key, send a command
 * through CamWrapper and wait for the reply. onGetResult later finds that source by the same key,
 * removes it and completes it. Progress and finished transfers go straight to the optional
 * CameraCallback instead. The instance from getInstance registers itself as the library's callback
 * target when it is built.
 */
package app.camera;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import models.MediaItem;

public final class CameraManager implements CamWrapper.a_2 {
    public CameraCallback callback;
    public int cpuCount;
    public ThreadPoolExecutor executor;
    public ArrayList<MediaItem> files;
    public int progress;
    public static CameraManager instance = null;
    /**
     * Holds one waiting source per action key. A later put under the same key replaces the earlier
     * one, and a request that times out removes its own key, so a late reply finds nothing and is
     * ignored.
     */
    public static androidx.collection.ArrayMap<String, Object> pendingCallbacks = new androidx.collection.ArrayMap<>();

    public interface CameraCallback {
        void onDataReceived(int actionType, String data);

        void onStatusChanged(int status);
    }

    public CameraManager() {
        this.cpuCount = Runtime.getRuntime().availableProcessors();
        // With an unbounded queue the pool never grows past its single core thread, so submitted
        // requests run one at a time in order.
        this.executor = new ThreadPoolExecutor(1, this.cpuCount, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        CamWrapper.getComWrapperInstance().setCallback(this);
    }

    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    // Completes the callback registered under the given action with the received result.
    @Override
    public void onGetResult(Serializable serializable, String action) {
        Log.d("XGPCam", "onGetResult");
        if (action != null) {
            TaskCompletionSource pending = (TaskCompletionSource) pendingCallbacks.getOrDefault(action, null);
            if (pending != null) {
                pendingCallbacks.remove(action);
                if (action.startsWith("getThumbnail")) {
                    // Thumbnail replies carry only a Boolean success flag. False fails the task
                    // for a key such as getThumbnail_5, and true completes it with Boolean true.
                    boolean success = (Boolean) serializable;
                    if (!success) {
                        pending.setException(new Exception("Get thumbnail failed!"));
                        return;
                    }
                    serializable = success;
                }
                pending.setResult(serializable);
            }
        } else {
            Log.e("XGPCam", "QuadaTor onDataReceived null action!");
        }
    }

    // Progress of the running raw-data transfer, 1..100; kept in progress and passed on to callback.
    @Override
    public void onStatusChanged(int percent) {
        this.progress = percent;
        CameraCallback cb = this.callback;
        if (cb != null) {
            cb.onStatusChanged(percent);
        }
    }

    // The transfer finished and wrote the file at path; passed on to callback.
    @Override
    public void onDataReceived(int index, String path) {
        CameraCallback cb = this.callback;
        if (cb != null) {
            cb.onDataReceived(index, path);
        }
    }

    public final Task setMode(int mode) {
        Log.d("XGPCam", "setMode: " + mode);
        TaskCompletionSource source = new TaskCompletionSource();
        Tasks.call(this.executor, new SetModeTask(mode, source));
        return source.getTask();
    }
}
