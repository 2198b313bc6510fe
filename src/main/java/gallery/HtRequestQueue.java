/*
 * A Volley request queue that gives each added request a 10-second timeout and one retry before
 * queuing it.
 */
package gallery;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class HtRequestQueue extends RequestQueue
{

    public HtRequestQueue(Cache cache, Network network)
    {
        super(cache, network);
    }

    /**
     * This replaces any policy the caller set.
     */
    @Override
    public final <T> Request<T> add(Request<T> request) {
        // Set before super.add so the queued request runs with this retry policy.
        request.setRetryPolicy(new DefaultRetryPolicy(10*1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return super.add(request);
    }
}
