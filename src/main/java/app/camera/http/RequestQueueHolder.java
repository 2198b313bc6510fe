package app.camera.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.HashMap;

public final class RequestQueueHolder {

    public static RequestQueueHolder instance;
    public k1.p_2 requestQueue;
    public static Context appContext;

    /**
     * Synchronized, so only one holder is created; the context of the first call is kept and later
     * contexts are ignored.
     */
    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public RequestQueueHolder(Context context) {
        // Static, so each new holder overwrites the context used by getRequestQueue.
        appContext = context;
        requestQueue = getRequestQueue();
        new LruCache<>(20);
        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }

    public final k1.p_2 getRequestQueue() {
        // Built on the first call and reused after that.
        if (requestQueue == null) {
            l1.h_2 network = new l1.h_2(new l1.g_2());
            // The application context is used so the cache provider does not keep an Activity
            // alive.
            Context context = appContext.getApplicationContext();
            context = context.getApplicationContext();
            CacheDirProvider dirProvider = new CacheDirProvider(context);
            k1.p_2 queue = new k1.p_2(
                    new l1.d(dirProvider), network);
            queue.c();
            requestQueue = queue;
        }
        return this.requestQueue;
    }

    public final <T> void addRequest(k1.o_2<T> request) {
        k1.p_2 queue = getRequestQueue();
        queue.a(request);
    }
}
