/*
 * Logs a fixed line when loading settings fails and drops the exception, so no message or stack
 * trace is kept.
 */
package app.settings.support;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/** Settings load failure handler. */
public final class SettingsLoadErrorHandler implements OnFailureListener {
  @Override
  public final void onFailure(Exception e) {
    Log.d("PreferenceFragment", "HTCam getSettings: failed");
  }
}
