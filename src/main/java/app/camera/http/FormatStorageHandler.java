package app.camera.http;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class FormatStorageHandler implements Continuation<Integer, Task<Integer>> {
    public final CameraClient storage;

    public FormatStorageHandler(CameraClient storage) {
        this.storage = storage;
    }


    @Override
    public final Task<Integer> then(Task<Integer> result) {
        Task<Integer> task = null;
        Log.e("HTCamera", "formatStorage: " + result.getResult());
        int status = (Integer) result.getResult();
        // Only status 0 starts polling; any other status returns null instead of a task.
        if (status == 0) {
            CameraClient storage = this.storage;
            TaskCompletionSource<Integer> callback = new TaskCompletionSource<Integer>();
            // Polling runs on the client's executor, and the returned task follows
            // FormatStorageTask's outcome.
            Tasks.call(storage.executor, new FormatStorageTask(storage, callback));
            task = callback.getTask();
        }
        return task;
    }
}
