/*
 * An LRU cache of thumbnail bitmaps keyed by string, with its capacity and entry sizes both
 * counted in kilobytes.
 */
package gallery;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class ThumbnailCache extends LruCache<String, Bitmap> {

    public ThumbnailCache(int maxSize){
        super(maxSize);
    }

    // Size in kilobytes
    @Override
    public final int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
