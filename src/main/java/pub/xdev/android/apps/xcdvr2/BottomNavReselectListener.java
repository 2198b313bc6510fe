/*
 * Receives reselection of the current bottom navigation item and does nothing with it.
 */
package pub.xdev.android.apps.xcdvr2;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

public final class BottomNavReselectListener implements NavigationBarView.OnItemReselectedListener {
  public void onNavigationItemReselected(MenuItem item) {
    // intentionally empty
  }
}
