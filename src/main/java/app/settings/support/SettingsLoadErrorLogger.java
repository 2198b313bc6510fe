package app.settings.support;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class SettingsLoadErrorLogger implements OnFailureListener {
  @Override
  public final void onFailure(Exception e) {
    // Only logs; the exception is dropped and no setting is changed.
    Log.d("PreferenceFragment", "HTCam getSettings: failed");
  }
}
