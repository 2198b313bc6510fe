package app.camera.http;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Probes the camera and reports through the promise: 2 when the first host answers, 1 when only
 * the second does, otherwise a StatusException.
 */
public final class ProbeTask implements Callable<Object> {
    public final CameraClient camera;
    public final k4.f_2 promise;

    public ProbeTask(CameraClient camera, k4.f_2 promise) {
        this.camera = camera;
        this.promise = promise;
    }

    @Override
    public final Object call() {
        int result = 0;
        // Up to three attempts, each waiting at most 300 ms in pingHost, stopping at the first
        // reachable result.
        for (int i = 0; i < 3; i++) {
            result = CameraClient.pingHost(this.camera, "192.168.1.254");
            if (result == 1) {
                break;
            }
        }
        if (result == 1) {
            final CameraClient camera = this.camera;
            Date time = new Date();
            String date = CameraClient.dateFormat.format(time);
            String timeStr = CameraClient.timeFormat.format(time);
            k4.t_2 task;
            k4.a_2<Integer, Object> mapper;
            // send the date first, the mapper sends the time once that succeeded
            task = camera.sendStringCommand(3005, date);
            mapper = new RecordingResultMapper(camera, timeStr);
            k4.g_2.a_2 executor = k4.g_2.a;
            k4.t_2 resultTask = new k4.t_2<>();
            task.i.b(new k4.i_2<>(executor, mapper, resultTask));
            task.H();
            resultTask.j(executor, new DateTimeCallback());
            resultTask.B(new TakePictureCallback());
            // This runs right after the date command is queued, without waiting for it; the date
            // and time results are only logged.
            this.promise.b(2);
            camera.recording = true;
            // Only the first host sets connected; the second host path leaves it unchanged.
            camera.connected = true;
        } else {
            for (int i = 0; i < 3; i++) {
                result = CameraClient.pingHost(this.camera, "192.168.25.1");
                if (result == 1) {
                    break;
                }
            }
           if (result == 1) {
               this.promise.b(1);
               this.camera.recording = true;
           } else {
               // The code is from the last of the three attempts: 0, -1 or -2.
               this.promise.a(new StatusException(result));
               this.camera.recording = false;
           }
        }
       return null;
    }
}
