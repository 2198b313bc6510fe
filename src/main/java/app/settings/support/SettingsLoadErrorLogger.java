package app.settings.support;

import android.util.Log;

import tasks.FailureCallback;

public final class SettingsLoadErrorLogger implements FailureCallback {
  @Override
  public final void onFailure(Exception e) {
    // Only logs; the exception is dropped and no setting is changed.
    Log.d("PreferenceFragment", "HTCam getSettings: failed");
  }
}
