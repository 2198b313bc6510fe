/*
 * Process-wide holder of one Volley RequestQueue, backed by a disk cache under the app cache dir
 * and a HurlStack network. getInstance creates the holder once, and the constructor stores the
 * context in a static field before building the queue, since getRequestQueue reads it. The queue
 * is started as soon as it is created, so requests passed to addRequest are dispatched right away.
 */
package app.camera.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.util.HashMap;

public final class RequestQueueHolder {

    public static RequestQueueHolder instance;
    public RequestQueue requestQueue;
    public static Context appContext;

    /**
     * Synchronized so concurrent first calls build only one holder; contexts passed later are
     * ignored.
     */
    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public RequestQueueHolder(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
        new LruCache<>(20);
        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }

    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            BasicNetwork network = new BasicNetwork(new HurlStack());
            Context context = appContext.getApplicationContext();
            context = context.getApplicationContext();
            CacheDirProvider dirProvider = new CacheDirProvider(context);
            RequestQueue queue = new RequestQueue(
                    new DiskBasedCache(dirProvider), network);
            queue.start();
            requestQueue = queue;
        }
        return this.requestQueue;
    }

    public final <T> void addRequest(Request<T> request) {
        RequestQueue queue = getRequestQueue();
        queue.add(request);
    }
}
