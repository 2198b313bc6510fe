/*
 * Logs a failed device-status query under the HomeFragment2 tag with the exception text, and takes
 * no other action.
 */
package pub.xdev.android.apps.xcdvr2.ui.home;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class StatusFailureCallback
        implements OnFailureListener
{

    @Override
    public final void onFailure(Exception exception)
    {
        Log.d("HomeFragment2", new StringBuilder("getDeviceStatus: ").append(exception.toString()).toString());
    }
}
