package pub.xdev.android.apps.xcdvr2.adapters;

import java.io.InputStream;

import k1.p_2;

import gallery.j_2;
import gallery.k_2;

import p1.g_2;

import v1.f_2;
import v1.n_2;
import v1.o_2;
import v1.r_2;

public final class VolleyModelLoader implements n_2 {
    public final p_2 requestQueue;
    public final j_2 urlFetcherFactory;

    public static final class Factory implements o_2<f_2, InputStream> {
        // Shared queue, created lazily by VolleyGlideModule
        public static volatile p_2 queue;
        public final j_2 urlFetcherFactory;
        public final p_2 requestQueue;

        public Factory(p_2 requestQueue) {
            // Every factory uses the same fetcher factory, k_2.k; only the queue varies between
            // factories.
            j_2 urlFetcherFactory = k_2.k;
            this.urlFetcherFactory = urlFetcherFactory;
            this.requestQueue = requestQueue;
        }

        @Override
        public final void b() {}

        @Override
        public final n_2<f_2, InputStream> c(r_2 multiFactory) {
            // Each call returns a new loader, but all of them share this factory's queue.
            return new VolleyModelLoader(requestQueue, urlFetcherFactory);
        }
    }

    public VolleyModelLoader(p_2 queue, j_2 fetcherFactory) {
        requestQueue = queue;
        urlFetcherFactory = fetcherFactory;
    }

    @Override
    public final n_2.a_2 a(Object model, int width, int height, g_2 options) {
        f_2 url = (f_2) model;
        // Width, height and options play no part in the request.
        return new n_2.a_2<>(url, new k_2(requestQueue, url, urlFetcherFactory));
    }

    @Override
    public final boolean b(Object model) {
        // Accepts every model; a model that is not an f_2 throws ClassCastException at this cast.
        f_2 url = (f_2) model;
        return true;
    }
}
