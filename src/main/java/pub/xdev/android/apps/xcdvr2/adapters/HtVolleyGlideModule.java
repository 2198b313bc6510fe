/*
 * A Glide module that sends GlideUrl loads through a Volley queue whose requests get a 10-second
 * timeout and one retry. registerComponents builds and starts that queue, then registers a
 * VolleyModelLoader factory for it. applyOptions keeps Glide's defaults.
 */
package pub.xdev.android.apps.xcdvr2.adapters;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

import gallery.HtRequestQueue;

public class HtVolleyGlideModule implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {}

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // Unlike VolleyGlideModule, each call builds a fresh queue, caching under the cache dir's
        // "volley" folder, and leaves the shared Factory.queue untouched.
        RequestQueue requestQueue = new HtRequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        // The queue is started before it is registered, so its dispatcher threads are running once
        // Glide loads.
        requestQueue.start();
        // Replace drops the other GlideUrl-to-InputStream loaders, so every such load goes through
        // this queue.
        registry.replace(GlideUrl.class, InputStream.class, new VolleyModelLoader.Factory(requestQueue));
    }
}
