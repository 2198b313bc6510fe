package guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import pub.xdev.android.apps.dvr2021.R;

/**
 * Asks the user to join the camera's Wi-Fi. The next button opens the Wi-Fi settings; on return
 * MainActivity.onResume connects again. The back button only closes the dialog.
 */
public final class ConnectionGuide {
    /** Request code MainActivity recognises on return from the Wi-Fi settings. */
    public static final int CODE_WIFI_SETTINGS = 2090;

    public static void show(final FragmentActivity activity, String nextText, String backText) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.connection_guide)
                .setPositiveButton(nextText, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_WIFI_SETTINGS), CODE_WIFI_SETTINGS))
                .setNegativeButton(backText, null)
                .show();
    }
}
