/*
 * Callable that pings two hosts in turn and completes the shared promise with the outcome. It
 * tries CameraHosts.htHost() up to three times; on success it sends the current date and then the
 * time through sendStringCommand, resolves the promise with 2 and marks the client connected and
 * recording. Otherwise it tries CameraHosts.gp up to three times, resolving with 1 on a reply or
 * failing with a StatusException.
 */
package app.camera.http;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.camera.CameraHosts;

public final class ProbeTask implements Callable<Object> {
    public final CameraClient camera;
    public final TaskCompletionSource promise;

    public ProbeTask(CameraClient camera, TaskCompletionSource promise) {
        this.camera = camera;
        this.promise = promise;
    }

    @Override
    public final Object call() {
        int result = 0;
        // Stops at the first result of 1, so a reachable host costs one ping and an unreachable
        // one three.
        for (int i = 0; i < 3; i++) {
            result = CameraClient.pingHost(this.camera, CameraHosts.htHost());
            if (result == 1) {
                break;
            }
        }
        if (result == 1) {
            final CameraClient camera = this.camera;
            Date time = new Date();
            String date = CameraClient.dateFormat.format(time);
            String timeStr = CameraClient.timeFormat.format(time);
            Task task;
            Continuation<Integer, Task<Integer>> mapper;
            // send the date first, the mapper sends the time once that succeeded
            task = camera.sendStringCommand(3005, date);
            mapper = new SetTimeContinuation(camera, timeStr);
            Executor executor = TaskExecutors.MAIN_THREAD;
            Task resultTask = task.continueWithTask(executor, mapper);
            resultTask.addOnSuccessListener(executor, new DateTimeCallback());
            resultTask.addOnFailureListener(new TakePictureCallback());
            // Resolves right away; the date and time commands finish later and report only to the
            // log listeners.
            this.promise.setResult(2);
            camera.recording = true;
            camera.connected = true;
        } else {
            for (int i = 0; i < 3; i++) {
                result = CameraClient.pingHost(this.camera, CameraHosts.gp);
                if (result == 1) {
                    break;
                }
            }
           if (result == 1) {
               this.promise.setResult(1);
               // Only recording is set on this path; connected keeps its previous value.
               this.camera.recording = true;
           } else {
               // After three failed tries, e.g. results 0, 0 and -2, the exception carries -2 from
               // the last one.
               this.promise.setException(new StatusException(result));
               this.camera.recording = false;
           }
        }
       return null;
    }
}
