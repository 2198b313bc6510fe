/*
 * Shows one settings screen chosen by the "category" argument. onCreate loads the matching XML and
 * onCreateView sets the action-bar title and attaches listeners to whichever of the known
 * preferences that XML contains. Changes to audio, voice prompt, time and timelapse interval are
 * sent to the camera through CameraController.sendSetParameter. Clicks open the about or
 * device-info dialog, confirm formatting or restore before sending their command, or register a
 * cellular internet network callback. For the "device" category the camera wrapper is put in mode
 * 3 while the screen is resumed and in mode 0 on pause, and deviceController is refreshed on every
 * resume.
 */
package pub.xdev.android.apps.xcdvr2.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.albums.callbacks.VideosFragment;

import androidx.appcompat.app.AppCompatActivity;

import generalplus.com.QuadaTorLib.CamWrapper;

import app.quadator.CameraController;
import app.quadator.ThumbnailCleaner;

import java.io.Serializable;

import pub.xdev.android.apps.dvr2021.R;

import app.settings.support.NoOpClickListener;
import app.settings.support.ProcessNetworkBinder;

public class GeneralPreferenceFragment
        extends PreferenceFragmentCompat
        implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        Preference.OnPreferenceChangeListener
{

    public String category;
    public ListPreference recordTimePref;
    public CheckBoxPreference audioPref;
    public ListPreference timelapseTimePref;
    public CheckBoxPreference voicePref;
    public CheckBoxPreference timePref;
    public Preference formatCardPref;
    public Preference restorePref;
    public CheckBoxPreference timelapsePref;
    public CameraController deviceController;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "category"; one of four known values picks the XML resource,
        // and any other value yields 0.
        category = getArguments().getString("category");
        addPreferencesFromResource(

                "general".equals(category) ? R.xml.settings_general :
                        "recording".equals(category) ? R.xml.settings_recording :
                                "device".equals(category) ? R.xml.settings_device :
                                        "about".equals(category) ? R.xml.settings_about :
                                                0
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Computed the same way as the XML choice; an unknown category gives 0, which the check
        // below skips so the title is left as it was.
        int titleRes =
                "general".equals(category) ? R.string.pref_title_general :
                        "recording".equals(category) ? R.string.pref_title_recording :
                                "device".equals(category) ? R.string.pref_title_device :
                                        "about".equals(category) ? R.string.pref_title_about :
                                                0;

        if (titleRes > 0) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleRes);
        }

        // findPreference returns null when the key is not in the loaded XML, so each lookup is
        // null-checked and only the current category's preferences get listeners.
        recordTimePref = (ListPreference) findPreference("prefs.record_time");
        if (null != recordTimePref) {
            recordTimePref.setOnPreferenceChangeListener(this);
        }

        audioPref = (CheckBoxPreference) findPreference("prefs.audio");
        if (null != audioPref) {
            audioPref.setOnPreferenceChangeListener(this);
        }

        voicePref = (CheckBoxPreference) findPreference("prefs.device.voice");
        if (null != voicePref) {
            voicePref.setOnPreferenceChangeListener(this);
        }

        timePref = (CheckBoxPreference) findPreference("prefs.time");
        if (null != timePref) {
            timePref.setOnPreferenceChangeListener(this);
        }

        timelapsePref = (CheckBoxPreference) findPreference("prefs.record_timelapse");
        if (null != timelapsePref) {
            timelapsePref.setOnPreferenceChangeListener(this);
        }

        timelapseTimePref = (ListPreference) findPreference("prefs.record_timelapse.time");
        if (null != timelapseTimePref) {
            timelapseTimePref.setOnPreferenceChangeListener(this);
        }

        // about, device_info and app_update have no fields; the local is reused because they are
        // only matched by key in onPreferenceClick.
        Preference preference = findPreference("about");
        if (null != preference) {
            preference.setOnPreferenceClickListener(this);
        }

        preference = findPreference("device_info");
        if (null != preference) {
            preference.setOnPreferenceClickListener(this);
        }

        formatCardPref = findPreference("format_card");
        if (null != formatCardPref) {
            formatCardPref.setOnPreferenceClickListener(this);
        }

        restorePref = findPreference("restore_settings");
        if (null != restorePref) {
            restorePref.setOnPreferenceClickListener(this);
        }

        preference = findPreference("app_update");
        if (null != preference) {
            preference.setOnPreferenceClickListener(this);
        }

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.e("PreferenceFragment", "[[onPause]]");
        // Pairs with onResume: mode 3 while the device screen is shown, mode 0 when it is left.
        if ("device".equals(category)) {
            CamWrapper.getComWrapperInstance().QuadaTorSendSetMode(0);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e("PreferenceFragment", "[[onResume]]");
        // Fetched on every resume; onPreferenceClick and onPreferenceChange use this field, so
        // they depend on onResume having run first.
        deviceController = CameraController.getInstance(getActivity());
        if ("device".equals(category)) {
            CamWrapper.getComWrapperInstance().QuadaTorSendSetMode(3);
        }
    }

    /**
     * Shows an information dialog whose OK button only closes it. FLAG_NOT_FOCUSABLE is set before
     * show(), so the dialog window is created without taking input focus.
     */
    public static void showDialog(FragmentActivity activity, int titleId, String content)
    {
        Dialog dialog = (new AlertDialog.Builder(activity))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(titleId)
                .setMessage(content)
                .setPositiveButton(R.string.ok, new NoOpClickListener())
                .create();
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        dialog.show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        String versionName;
        if (preference.getKey().equals("about")) {
            PackageManager packageManager = getActivity().getPackageManager();
            try {
                // If the package lookup throws, the version shows as an empty string and the
                // dialog still opens.
                versionName = packageManager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (Exception exception) {
                versionName = "";
            }
            versionName = new StringBuilder("XCDVR2 Version: " + versionName
                    + "\nCopyright 2020 Example Ltd")
                    .append("\nOS Version: ")
                    .append(Build.VERSION.RELEASE)
                    .toString();
            showDialog(getActivity(), R.string.pref_title_about, versionName);
        } else if (preference.getKey().equals("device_info")) {
            String firmwareVersion = "";
            try {
                // A failure is printed and leaves firmwareVersion as the empty string.
                firmwareVersion = deviceController.getFirmwareVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String info;
            try {
                // Shows the last four characters followed by the first eight in parentheses; for
                // example "ABCDEFGH1234" becomes "1234 (ABCDEFGH)". Any string shorter than 8
                // characters makes substring throw, and the catch falls back to the unformatted
                // string.
                info = "Model: " +
                        "\nFirmware: " +
                        String.format("%s (%s)", firmwareVersion.substring(firmwareVersion.length() - 4), firmwareVersion.substring(0, 8));
            } catch (Exception e) {
                info = "Model: " + "\nFirmware: " + firmwareVersion;
            }
            showDialog(getActivity(), R.string.device_info, info);

        } else
            if (preference.equals(formatCardPref)) {
            (new AlertDialog.Builder(getActivity()))
                    .setMessage(getResources().getString(R.string.format_warning))
                    .setTitle(android.R.string.dialog_alert_title)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // Runs only after the user confirms with Yes; the controller is read from
                        // the field at that moment.
                        CameraController controller = deviceController;
                        CameraController.sendSetParameter(519, 0, new byte[] {0});
                        // Thumbnail cleanup runs on its own thread, so the dialog callback returns
                        // right away; lastRefreshTime is then reset to zero.
                        new Thread(new ThumbnailCleaner(controller)).start();
                        VideosFragment.lastRefreshTime = 0L;
                    }).setNegativeButton(R.string.no, null)
                    .show()
                    .setOnDismissListener(this);
        } else if (preference.equals(restorePref)) {
            (new AlertDialog.Builder(getActivity()))
                    .setMessage(getResources().getString(R.string.restore_warning))
                    .setTitle(android.R.string.dialog_alert_title)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // Sent only after the user confirms; declining closes the dialog without
                        // sending anything.
                        CameraController.sendSetParameter(520, 0, new byte[] {0});
                    })
                    .setNegativeButton(R.string.no, null)
                    .show()
                    .setOnDismissListener(this);
        } else if (preference.getKey().equals("app_update")) {
            // Requests a network that has internet capability over cellular transport; the arrays
            // let more capabilities or transports be added without changing the loops.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            int[] capabilities = new int[] {
                    NetworkCapabilities.NET_CAPABILITY_INTERNET,
            };
            for (int capability :
                    capabilities) {
                builder = builder.addCapability(capability);
            }
            int[] transportTypes = new int[] {
                    NetworkCapabilities.TRANSPORT_CELLULAR
            };
            for (int transportType :
                    transportTypes) {
                builder = builder.addTransportType(transportType);
            }
            NetworkRequest request = builder
                    .build();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback networkCallback = new ProcessNetworkBinder(connectivityManager);
            // Each click registers a new callback instance; what happens when a matching network
            // appears is up to ProcessNetworkBinder.
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
        // Returning false lets the preference's default click handling run after these actions.
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    /**
     * Registered as the dismiss listener of the format and restore dialogs, and does nothing on
     * dismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
    }

    /**
     * Returns true on every path, so every new value is saved; only audio, voice, time and
     * timelapse interval also send a command to the camera.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean enabled;
        int timelapseTime;
        if (preference == audioPref) {
            // For a CheckBoxPreference, newValue is a Boolean, and it is sent as a single byte, 1
            // or 0.
            enabled = (Boolean) newValue;
            CameraController.sendSetParameter(5, 1, new byte[] {(byte) (enabled ? 1 : 0)});
            // The new state is also written into the shared controller and the checkbox, so both
            // agree with what was sent.
            deviceController.audioEnabled = enabled;
            audioPref.setChecked(enabled);
            return true;
        } else if (preference == voicePref) {
            enabled = (Boolean) newValue;
            CameraController.sendSetParameter(516, 1, enabled ? new byte[] {1} : new byte[] {0});
            return true;
        } else if (preference == timePref) {
            enabled = (Boolean) newValue;
            CameraController.sendSetParameter(6, 1, enabled ? new byte[] {1} : new byte[] {0});
            return true;
        } else if (preference == timelapsePref) {
            // Accepted and saved without sending anything to the camera.
            return true;
        } else if (preference == timelapseTimePref) {
            // The list value must be a numeric string or parseInt throws. The cast keeps only the
            // low 8 bits, so 200 is sent as the byte -56.
            timelapseTime = Integer.parseInt((String) newValue);
            CameraController.sendSetParameter(514, 1, new byte[] {(byte) timelapseTime});
            return true;
        } else if (preference == recordTimePref) {
            Integer.parseInt((String) newValue);
            return true;
        }
        return true;
    }

    /**
     * Left empty because onCreate already loads the preferences with addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    }
}
