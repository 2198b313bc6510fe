package app.settings.support;

import pub.xdev.android.apps.xcdvr2.ui.settings.PreferencesFragment;

/** Shows the given text on the fragment's device info preference. */
public final class SettingsTextUpdater implements Runnable {
  public final PreferencesFragment fragment;
  public final String text;

  /**
   * Must run on the UI thread; FirmwareStringParser posts it with runOnUiThread.
   */
  @Override
  public final void run() {
    fragment.deviceInfoPreference.setSummary(text);
  }

  public SettingsTextUpdater(PreferencesFragment fragment, String text) {
    this.fragment = fragment;
    this.text = text;
  }
}
