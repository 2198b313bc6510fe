package pub.xdev.android.apps.xcdvr2.ui.home;

import android.util.Log;

import tasks.FailureCallback;

/**
 * Logs the failure only; nothing is retried and no screen changes.
 */
public final class VersionFailureCallback implements FailureCallback {

    public final String tag;

    public VersionFailureCallback() {
        this("ConnectFragment");
    }

    public VersionFailureCallback(final String tag) {
        this.tag = tag;
    }

    @Override
    public final void onFailure(final Exception exception) {
        Log.d(tag, "HTCam GetVersion: failed");
    }
}
