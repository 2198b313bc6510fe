package gallery;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class HtCamera extends RequestQueue
{

    public HtCamera(Cache cache, Network network)
    {
        super(cache, network);
    }

    @Override
    public final <T> Request<T> add(Request<T> params) {
        // Set before super.add so the queued request runs with this retry policy.
        params.setRetryPolicy(new DefaultRetryPolicy(10*1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return super.add(params);
    }
}
