package app.camera;

import android.util.Log;

import java.util.ArrayList;

import k4.h_2;
import k4.t_2;

public final class GetFilesFunction implements k4.a_2<Boolean, androidx.activity.result.c_2> {
    public final CameraManager controller;

    public GetFilesFunction(CameraManager controller) {
        this.controller = controller;
    }

    @Override // k4.a_2
    public final t_2 a(androidx.activity.result.c_2 result) {
        // Only a TRUE result starts a listing; anything else returns null.
        if (((Boolean) result.r()).booleanValue()) {
            CameraManager manager = this.controller;
            Log.d("XGPCam", "getFiles");
            k4.f_2 callback = new k4.f_2();
            // Create the list on first use, then empty it so a new listing does not append to old
            // entries.
            if (manager.files == null) {
                manager.files = new ArrayList<>();
            }
            manager.files.clear();
            h_2.b(manager.executor, new GetFilesTask(manager, callback));
            return callback.a;
        }
        return null;
    }
}
