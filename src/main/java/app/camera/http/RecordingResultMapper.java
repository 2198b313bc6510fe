package app.camera.http;

/**
 * Second step of the date and time sequence started in ProbeTask.
 */
public final class RecordingResultMapper implements k4.a_2<Integer, Object> {
    public final CameraClient client;
    public final String time;

    public RecordingResultMapper(CameraClient client, String time) {
        this.client = client;
        this.time = time;
    }

    @Override
    public final k4.t_2 a(androidx.activity.result.c_2 task) {
        // The time command 3006 is sent only when the previous result equals 1; any other value
        // yields null instead. A non-Integer result throws ClassCastException.
        if (((Integer) task.r()).intValue() == 1) {
            return this.client.sendStringCommand(3006, this.time);
        } else {
            return null;
        }
    }
}
