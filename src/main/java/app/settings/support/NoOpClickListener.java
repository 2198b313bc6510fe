package app.settings.support;

import android.content.DialogInterface;

/** Dialog button listener that intentionally does nothing. */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
  /**
   * Does nothing, so a click only gets the dialog's own default handling.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // intentionally empty
  }
}
