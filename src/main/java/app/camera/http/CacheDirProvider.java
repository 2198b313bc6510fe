/*
 * Supplies Volley's DiskBasedCache with its directory: the "volley" subfolder of the app cache
 * dir, built on the first get() and returned unchanged afterwards.
 */
package app.camera.http;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public final class CacheDirProvider implements DiskBasedCache.FileSupplier {
    public final Context context;
    public File cacheDir;

    public CacheDirProvider(Context context) {
        this.context = context;
        this.cacheDir = null;
    }

    @Override
    public final File get() {
        if (this.cacheDir == null) {
            this.cacheDir = new File(this.context.getCacheDir(), "volley");
        }
        return this.cacheDir;
    }

}
