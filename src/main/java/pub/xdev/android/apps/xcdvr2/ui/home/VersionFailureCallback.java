package pub.xdev.android.apps.xcdvr2.ui.home;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs the failure only; nothing is retried and no screen changes.
 * Logs a failed version query. The status poll is already scheduled anyway.
 */
public final class VersionFailureCallback
        implements OnFailureListener
{

    /**
     * True for ConnectFragment's detection; false for HomeFragment2's.
     */
    public final boolean connecting;

    public VersionFailureCallback()
    {
        this(false);
    }

    public VersionFailureCallback(final boolean connecting)
    {
        this.connecting = connecting;
    }

    @Override
    public final void onFailure(Exception exception)
    {
        if (connecting) {
            Log.d("ConnectFragment", "HTCam GetVersion: failed");
        } else {
            Log.d("HomeFragment2", "HTCam GetVersion: failed");
        }
    }
}
