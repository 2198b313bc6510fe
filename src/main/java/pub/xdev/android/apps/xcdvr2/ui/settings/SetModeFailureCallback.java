/*
 * Logs a failed camera mode switch from PreferencesFragment.onResume; after that failure, no
 * settings are read.
 */
package pub.xdev.android.apps.xcdvr2.ui.settings;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class SetModeFailureCallback implements OnFailureListener {
    public SetModeFailureCallback() {
    }

    @Override
    public final void onFailure(Exception e) {
        Log.d("PreferenceFragment", "QuadaTor setMode: failed");
    }
}
