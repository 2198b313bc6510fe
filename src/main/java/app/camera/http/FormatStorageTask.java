/*
 * Polls the camera for format progress. Each round sends command 3010 with parameter "2" and waits
 * up to one second for an IntegerResultCallback to settle the reply. Timeouts, failures and
 * interruptions all read as 2, the same as a busy reply. The last status read completes the
 * callback that FormatStorageHandler hands out.
 */
package app.camera.http;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

public final class FormatStorageTask implements Callable<Object> {
    public final CameraClient client;
    public final TaskCompletionSource<Integer> callback;

    public FormatStorageTask(CameraClient client, TaskCompletionSource<Integer> callback) {
        this.client = client;
        this.callback = callback;
    }


    // Queries the format status up to five times, a second apart, while it reads 0 or 2.
    @Override
    public final Object call() throws InterruptedException {
        int status = -1;
        for (int i = 0; i < 5; i++) {
            TaskCompletionSource<Integer> statusSource = new TaskCompletionSource<>();
            Task task = client.sendCommandWithParam(3010, "2");
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new IntegerResultCallback(statusSource));
            task.addOnFailureListener(new IntegerResultCallback(statusSource));
            try {
                // Tasks.await blocks, so call() must run off the main thread; FormatStorageHandler
                // runs it on client.executor.
                Tasks.await(statusSource.getTask(), 1000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // Failing the source on timeout makes the status read as 2 below, and trySet
                // ignores any reply that lands later.
                statusSource.trySetException(e);
                Log.d("XTEST", e.getMessage());
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            // Example: replies of 2, 0, then 1 end polling in the third round with status 1, while
            // five rounds of 0 or 2 end with the fifth value.
            status = statusSource.getTask().isSuccessful() ? statusSource.getTask().getResult() : 2;
            Log.e("HTCamera", "formatStorage3s: " + status);
            if (status != 0 && status != 2) {
                break;
            }
            // The pause also runs after the fifth round, before the result is set.
            Thread.sleep(1000);
        }
        callback.setResult(status);
        return null;
    }
}
