package pub.xdev.android.apps.xcdvr2.adapters;

import android.content.Context;

import com.bumptech.glide.j_2;

import f2.c_2;

import java.io.File;
import java.io.InputStream;

import k1.p_2;

import gallery.i_2;

import l1.d;
import l1.g_2;

public class VolleyGlideModule2 implements c_2 {
    @Override
    public final void a() {}

    @Override
    public final void b(Context context, j_2 registry) {
        // Unlike VolleyGlideModule, each call builds a fresh queue, caching under the cache dir's
        // "volley" folder, and leaves the shared Factory.queue untouched.
        p_2 requestQueue = new i_2(new d(new File(context.getCacheDir(), "volley")), new l1.a_2(new g_2()));
        requestQueue.c();
        registry.i(InputStream.class, new VolleyModelLoader.Factory(requestQueue));
    }
}
