/*
 * Returns the absolute path of a folder under the shared public Pictures directory. The folder and
 * any missing parents are created on first use, and the path is logged on every call.
 */
package app.dvr;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class DvrStorage {
    public static String getDirectoryPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/DVR2021";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.d("XTEST", "path: " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
