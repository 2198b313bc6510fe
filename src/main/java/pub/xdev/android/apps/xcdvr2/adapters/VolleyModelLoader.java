/*
 * Adapts Volley to Glide's model loader interface. Factory holds a request queue and Volley's
 * default request factory, and each build call returns a new VolleyModelLoader over both.
 * buildLoadData then wraps each GlideUrl in a VolleyStreamFetcher, which performs the fetch on
 * that shared queue.
 */
package pub.xdev.android.apps.xcdvr2.adapters;

import java.io.InputStream;

import com.android.volley.RequestQueue;

import com.bumptech.glide.integration.volley.VolleyRequestFactory;
import com.bumptech.glide.integration.volley.VolleyStreamFetcher;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class VolleyModelLoader implements ModelLoader<GlideUrl, InputStream> {
    public final RequestQueue requestQueue;
    public final VolleyRequestFactory urlFetcherFactory;

    public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        // Shared queue, created lazily by VolleyGlideModule
        public static volatile RequestQueue queue;
        public final VolleyRequestFactory urlFetcherFactory;
        public final RequestQueue requestQueue;

        public Factory(RequestQueue requestQueue) {
            // Every factory uses the same fetcher factory, DEFAULT_REQUEST_FACTORY; only the queue varies between
            // factories.
            this.urlFetcherFactory = VolleyStreamFetcher.DEFAULT_REQUEST_FACTORY;
            this.requestQueue = requestQueue;
        }

        @Override
        public final void teardown() {}

        @Override
        public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The multi-model factory is ignored because this loader needs no other loaders; every
            // loader built here shares the same queue.
            return new VolleyModelLoader(requestQueue, urlFetcherFactory);
        }
    }

    public VolleyModelLoader(RequestQueue queue, VolleyRequestFactory fetcherFactory) {
        requestQueue = queue;
        urlFetcherFactory = fetcherFactory;
    }

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key. Width, height and options are not used, so the
        // request does not vary with target size.
        return new ModelLoader.LoadData<>(model, new VolleyStreamFetcher(requestQueue, model, urlFetcherFactory));
    }

    @Override
    public final boolean handles(GlideUrl model) {
        // Accepts every model.
        return true;
    }
}
