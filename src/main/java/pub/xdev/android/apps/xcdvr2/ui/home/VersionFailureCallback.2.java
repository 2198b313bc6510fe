package pub.xdev.android.apps.xcdvr2.ui.home;

import android.util.Log;

import tasks.FailureCallback;

/**
 * Logs a failed version query. The status poll is already scheduled anyway.
 */
public final class VersionFailureCallback
        implements FailureCallback
{

    @Override
    public final void onFailure(Exception exception)
    {
        Log.d("HomeFragment2", "HTCam GetVersion: failed");
    }
}
