/*
 * Chains the start of a storage format. Once the prior task yields status 0, it runs a
 * FormatStorageTask on the client's executor and returns the task that FormatStorageTask completes
 * with the polled status.
 */
package app.camera.http;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class FormatStorageHandler implements Continuation<Integer, Task<Integer>> {
    public final CameraClient client;

    public FormatStorageHandler(CameraClient client) {
        this.client = client;
    }


    @Override
    public final Task<Integer> then(Task<Integer> result) {
        Task<Integer> task = null;
        Log.e("HTCamera", "formatStorage: " + result.getResult());
        // getResult throws if the prior task failed. Any status other than 0 leaves task null and
        // skips polling.
        int status = result.getResult();
        if (status == 0) {
            TaskCompletionSource<Integer> callback = new TaskCompletionSource<Integer>();
            Tasks.call(client.executor, new FormatStorageTask(client, callback));
            task = callback.getTask();
        }
        return task;
    }
}
