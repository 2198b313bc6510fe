/*
 * Checks MainActivity at launch with no camera reachable: the connect screen, the action bar title
 * and bottom bar following navigation, Up returning like Back, landscape hiding both bars, and the
 * media permission request with its rationale dialog. Each test starts through AppTest.start,
 * which grants the storage and media-location permissions only when passed true, so the permission
 * tests pass false.
 */
package pub.xdev.android.apps.xcdvr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import pub.xdev.android.apps.dvr2021.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTest {

    @Test
    public void opensOnConnectScreenAndTheBarsFollowTheScreen() {
        start(true);
        // AppTest's @Before points both camera hosts at an unresolvable name, so the app stays on
        // the connect screen with its no-device view shown.
        assertEquals(R.id.navigation_connect, destination());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_device).getVisibility());
        assertEquals(activity.navController.getCurrentDestination().getLabel(), activity.getSupportActionBar().getTitle());
        for (int id : new int[] {R.id.navigation_home, R.id.navigation_albums, R.id.navigation_edit}) {
            assertNotNull(activity.bottomNav.getMenu().findItem(id));
        }

        activity.findViewById(R.id.navigation_albums).performClick();
        // idle lets the navigation posted to the main looper finish before the destination is
        // read.
        idle(200);
        assertEquals(R.id.navigation_albums, destination());
        assertEquals(activity.navController.getCurrentDestination().getLabel(), activity.getSupportActionBar().getTitle());
        activity.findViewById(R.id.navigation_edit).performClick();
        idle(200);
        assertEquals(R.id.navigation_edit, destination());
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());

        activity.navController.navigate(R.id.navigation_settings);
        idle(200);
        assertEquals(View.GONE, activity.bottomNav.getVisibility());
        // Up acts as Back
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        idle(200);
        assertEquals(R.id.navigation_edit, destination());
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());

        // with autorotate on (the default), landscape hides both bars; portrait shows them again
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(land);
        assertEquals(View.GONE, activity.bottomNav.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(port);
        // Hiding is asserted right after the landscape change, but the bars come back only after
        // the looper has run.
        idle(500);
        assertEquals(View.VISIBLE, activity.bottomNav.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void asksForMediaPermissionsAtStart() {
        // Passing false leaves media location ungranted, so the activity requests it, and the
        // shadow records that request.
        start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(66, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_MEDIA_LOCATION));
    }

    @Test
    public void rationaleDialogGrantsAgainOrClosesTheApp() {
        // With a rationale due for media location, the activity shows its dialog before asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_MEDIA_LOCATION, true);
        start(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog cannot be cancelled, so the user must choose one of its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(77, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());

        // This is a second launch; the rationale flag set on the package manager still holds, so
        // the dialog shows again.
        controller.pause().stop().destroy();
        start(false);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        // The negative button finishes the activity, which closes the app.
        assertTrue(activity.isFinishing());
    }
}
