/*
 * Makes Glide fetch GlideUrl models as InputStreams through Volley. registerComponents creates one
 * shared Volley queue, keeps it in a static field of VolleyModelLoader.Factory, and replaces
 * Glide's default loader for that model and data pair with a factory over that queue.
 */
package pub.xdev.android.apps.xcdvr2.adapters;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

@Deprecated
public class VolleyGlideModule implements GlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        Log.e("VolleyGlide", "getInternalQueue");
        // Lazily create the shared request queue once
        if (VolleyModelLoader.Factory.queue == null) {
            // The second check under the lock stops two callers from each building a queue; the
            // field is volatile so the unlocked first check sees a queue once it is stored.
            synchronized (VolleyModelLoader.Factory.class) {
                if (VolleyModelLoader.Factory.queue == null) {
                    VolleyModelLoader.Factory.queue = Volley.newRequestQueue(context);
                }
            }
        }
        registry.replace(GlideUrl.class, InputStream.class, new VolleyModelLoader.Factory(VolleyModelLoader.Factory.queue));
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {}
}
