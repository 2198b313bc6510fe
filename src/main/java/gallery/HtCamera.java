package gallery;

import http.DefaultRetryPolicy;
import http.JsonRequest;
import http.RequestParams;
import httpclient.HttpEngine;
import httpclient.NetworkResponseListener;

public final class HtCamera extends JsonRequest
{

    public HtCamera(HttpEngine engine, NetworkResponseListener listener)
    {
        super(engine, listener);
    }

    @Override
    public final void prepare(RequestParams params) {
        // Set before super.prepare so the base preparation runs with this retry policy.
        params.retryPolicy = new DefaultRetryPolicy(10*1000, 1);
        super.prepare(params);
    }
}
