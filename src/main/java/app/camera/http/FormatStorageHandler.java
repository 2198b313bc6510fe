package app.camera.http;

import android.util.Log;

import androidx.activity.result.c_2;
import k4.a_2;
import k4.f_2;
import k4.t_2;

public final class FormatStorageHandler implements a_2<Integer, c_2> {
    public final CameraClient storage;

    public FormatStorageHandler(CameraClient storage) {
        this.storage = storage;
    }


    @Override
    public final t_2 a(c_2 result) {
        t_2 task = null;
        Log.e("HTCamera", "formatStorage: " + result.r());
        int status = (Integer) result.r();
        // Only status 0 starts polling; any other status returns null instead of a task.
        if (status == 0) {
            CameraClient storage = this.storage;
            f_2 callback = new f_2<Integer>();
            // Polling runs on the client's executor, and the returned task follows
            // FormatStorageTask's outcome.
            k4.h_2.b(storage.executor, new FormatStorageTask(storage, callback));
            task = callback.a;
        }
        return task;
    }
}
