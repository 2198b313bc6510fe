package pub.xdev.android.apps.xcdvr2.adapters;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.j_2;

import f2.c_2;

import java.io.InputStream;

import l1.n_2;

@Deprecated
public class VolleyGlideModule implements c_2 {
    @Override
    public final void b(Context context, j_2 registry) {
        Log.e("VolleyGlide", "getInternalQueue");
        // Lazily create the shared request queue once
        if (VolleyModelLoader.Factory.queue == null) {
            // The second null test under the lock keeps two racing callers from each creating a
            // queue; the field is volatile, so other threads see the queue fully built.
            synchronized (VolleyModelLoader.Factory.class) {
                if (VolleyModelLoader.Factory.queue == null) {
                    VolleyModelLoader.Factory.queue = n_2.a(context);
                }
            }
        }
        registry.i(InputStream.class, new VolleyModelLoader.Factory(VolleyModelLoader.Factory.queue));
    }

    @Override
    public final void a() {}
}
