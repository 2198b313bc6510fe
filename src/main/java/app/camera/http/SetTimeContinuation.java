/*
 * Continuation for the date command's task: if its result is 1 it sends command 3006 with the
 * stored time string and returns that task, otherwise it returns null. getResult throws if the
 * earlier task failed.
 */
package app.camera.http;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class SetTimeContinuation implements Continuation<Integer, Task<Integer>> {
    public final CameraClient client;
    public final String time;

    public SetTimeContinuation(CameraClient client, String time) {
        this.client = client;
        this.time = time;
    }

    @Override
    public final Task<Integer> then(Task<Integer> task) {
        if (task.getResult() == 1) {
            return this.client.sendStringCommand(3006, this.time);
        } else {
            return null;
        }
    }
}
