package pub.xdev.android.apps.xcdvr2;

import android.view.MenuItem;

import navbar.NavigationBar;

public final class BottomNavReselectListener implements NavigationBar.ReselectListener {
  /**
   * Empty on purpose: reselecting the current tab triggers nothing.
   */
  public void onItemReselected(MenuItem item) {
    // intentionally empty
  }
}
