/*
 * Volley error listener that only logs each failed request's error text under the ERROR tag.
 */
package app.camera.http;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorLogListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {

             Log.d("ERROR", "error => " + error.toString());
    }
}
