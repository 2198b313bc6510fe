package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands saved files to the system media scanner so the gallery lists them.
 */
public final class MediaScanner {
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The file is already in the album folder; scanning it makes it show in the gallery.
     */
    public static void saveToAlbum(Context context, String path) {
        scanFile(context, path);
    }
}
