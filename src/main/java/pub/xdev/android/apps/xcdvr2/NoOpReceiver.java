package pub.xdev.android.apps.xcdvr2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Broadcast receiver that ignores every broadcast. */
public final class NoOpReceiver extends BroadcastReceiver {
  /**
   * Returns at once, so any broadcast it receives has no effect.
   */
  @Override
  public final void onReceive(Context ctx, Intent intent) {
    // intentionally empty
  }
}
