/*
 * Once the previous Boolean task succeeds with true, empties the manager's file list, queues a
 * GetFilesTask and returns the task that GetFilesTask completes. With false it returns null.
 */
package app.camera;

import android.util.Log;

import java.util.ArrayList;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class GetFilesFunction implements Continuation<Boolean, Task<Object>> {
    public final CameraManager controller;

    public GetFilesFunction(CameraManager controller) {
        this.controller = controller;
    }

    @Override // Continuation
    public final Task<Object> then(Task<Boolean> result) {
        // getResult throws if the previous task failed, so the failure is passed on instead of
        // files being fetched.
        if (result.getResult()) {
            CameraManager manager = this.controller;
            Log.d("XGPCam", "getFiles");
            TaskCompletionSource<Object> callback = new TaskCompletionSource<>();
            if (manager.files == null) {
                manager.files = new ArrayList<>();
            }
            manager.files.clear();
            Tasks.call(manager.executor, new GetFilesTask(manager, callback));
            return callback.getTask();
        }
        return null;
    }
}
