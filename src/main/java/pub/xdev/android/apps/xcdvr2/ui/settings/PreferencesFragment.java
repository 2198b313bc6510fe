/*
 * Shows and edits a dashcam's recording and device settings for one of two camera kinds, chosen by
 * the static CameraClient.htCameraUsed flag. In HT mode it talks to the camera through
 * CameraClient commands that return Tasks. In GP mode it writes through
 * CameraController.sendSetParameter and reads through CameraManager. onCreate inflates the screen,
 * and onCreateView binds the preference fields and, in GP mode, reads Menu.xml for G-sensor
 * support and the firmware version. onResume pulls the camera's current values into the entries,
 * onPreferenceChange pushes user edits back, and onPreferenceClick runs the about, format and
 * restore dialogs. The static cachedMenuItems list and the gSensorSupported flag carry state
 * between these steps.
 */
package pub.xdev.android.apps.xcdvr2.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import app.albums.callbacks.VideosFragment;
import app.camera.CameraManager;
import app.camera.SettingTask;
import com.bumptech.glide.Glide;
import app.quadator.CameraController;
import app.quadator.ThumbnailCleaner;
import app.camera.http.CameraClient;
import app.camera.http.FileDeleteCallback;
import app.camera.http.FormatStorageHandler;
import app.camera.http.LightFrequencyCallback;
import app.camera.http.MultiCallback;
import app.camera.http.ParkingModeCallback;
import app.camera.http.RecordAudioCallback;
import app.camera.http.RecordTimeCallback;
import app.camera.http.RestoreSettingsCallback;
import app.camera.http.TimestampCallback;
import listeners.EnableTimestampCallback;
import menu.MenuParser;
import app.settings.support.FirmwareStringParser;
import app.settings.support.HtcamSettingsParser;
import app.settings.support.NoOpClickListener;
import app.settings.support.SettingsLoadErrorHandler;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import pub.xdev.android.apps.dvr2021.R;

/**
 * The fragment is its own listener for preference clicks and changes, and for dialog clicks and
 * dismissals. The two dialog callbacks at the end of the class have empty bodies.
 */
public class PreferencesFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, Preference.OnPreferenceChangeListener {
    // menu entries read from the camera's Menu.xml, shared between instances
    public static ArrayList<MenuParser.MenuPage> cachedMenuItems = null;
    /**
     * Both fields are compared with equals in onPreferenceClick, so they must hold the objects of
     * the current screen. bindPreferences sets them again after a restore rebuilds the screen.
     */
    public Preference formatCardPreference;
    public Preference restoreSettingsPreference;
    /**
     * Each preference field is filled by bindPreferences and stays null when its key is missing
     * from the XML. onPreferenceChange picks its branch by comparing the incoming preference
     * against these fields by identity.
     */
    public ListPreference recordTimePreference;
    public SwitchPreference audioSwitchPreference;
    public SwitchPreference voiceSwitchPreference;
    public SwitchPreference timestampSwitchPreference;
    public CheckBoxPreference timelapsePreference;
    public ListPreference timelapseTimePreference;
    public SwitchPreference mirrorPreference;
    public ListPreference lightFreqPreference;
    public ListPreference gSensorPreference;
    public Preference deviceInfoPreference;
    public SwitchPreference smartConnectPreference;
    public PreferenceCategory devicePreferenceCategory;
    /**
     * Created lazily in onCreateView, and only in GP mode.
     */
    public MenuParser menuParser;
    /**
     * Set only in onResume's GP branch, so it stays null in HT mode. onPause and the GP branches
     * of the format and audio handlers read it.
     */
    public CameraController gpCamera;
    /**
     * Holds the spinner shown while an HT format runs. A spinner that is still showing is
     * cancelled before a new one replaces it, and again when the format reply or failure arrives.
     */
    public ProgressDialog progressDialog = null;
    /**
     * In GP mode this is set from Menu.xml in onCreateView. In HT mode updateSetting sets it from
     * the G-sensor reply. The restore handler reads it to decide whether to drop the G-sensor
     * entry from the rebuilt screen.
     */
    public boolean gSensorSupported = false;
    /**
     * Stays empty when Menu.xml has no item with id 521. In that case the device info summary is
     * left unchanged.
     */
    public String firmwareVersion = "";

    /**
     * The screen is inflated here rather than in onCreatePreferences, which is left empty. This
     * lets the mirror check below run before any preference reads its stored value.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the default store that the inflated preferences persist to. Both the mirror
        // check and the restore handler's clear act on it.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // a mirror value stored with another type is dropped
        try {
            // getBoolean throws ClassCastException when the stored value has another type.
            // Removing the key before addPreferencesFromResource means later boolean reads of
            // prefs.mirror find either a boolean or nothing.
            sharedPreferences.getBoolean("prefs.mirror", false);
        } catch (ClassCastException e) {
            // apply() writes to disk later, but the in-memory map is updated at once. The
            // inflation on the next statement therefore already sees the key as removed.
            e.printStackTrace();
            sharedPreferences.edit().remove("prefs.mirror").apply();
        }

        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Runs after onCreate has inflated the screen. It binds the fields first, because both the
     * firmware summary and the G-sensor removal below go through fields that bindPreferences sets.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindPreferences();

        Log.d("PreferenceFragment", "loadSettings");
        // HT mode skips Menu.xml entirely and gets its values from the query commands in onResume.
        if (!CameraClient.htCameraUsed) {
            Log.d("PreferenceFragment", "readSetting");
            // Menu.xml is expected in CameraController.storageDir.
            String menuPath = String.format(CameraController.storageDir + "/Menu.xml");
            if (menuParser == null) {
                menuParser = new MenuParser();
            }
            // Menu.xml is parsed only once while the static list is non-empty. onDestroy() drops the list
            // in GP mode, so the next fragment parses the file again.
            if (cachedMenuItems == null || cachedMenuItems.size() == 0) {
                // Because an empty list also triggers a parse, a Menu.xml that yielded no pages is
                // parsed again on the next view creation.
                cachedMenuItems = menuParser.parse(menuPath);
            }
            for (int i = 0; i < cachedMenuItems.size(); i++) {
                for (int i2 = 0; i2 < cachedMenuItems.get(i).items.size(); i2++) {
                    Long.parseLong(cachedMenuItems.get(i).items.get(i2).id.substring(2), 16);
                }
            }

            // menu id 261 marks G-sensor support, 521 carries the firmware version
            String version = "";
            if (cachedMenuItems != null && cachedMenuItems.size() > 0) {
                for (int i3 = 0; i3 < cachedMenuItems.size(); i3++) {
                    for (int i4 = 0; i4 < cachedMenuItems.get(i3).items.size(); i4++) {
                        // Long.decode accepts decimal as well as 0x or # hex and leading-zero
                        // octal. For example, an id of "0x105" decodes to 261 and "0x209" decodes
                        // to 521, so either textual form matches the checks below.
                        long id = Long.decode(cachedMenuItems.get(i3).items.get(i4).id);
                        Log.d("PreferenceFragment", "id: " + id);
                        if (id == 261) {
                            gSensorSupported = true;
                            Log.d("PreferenceFragment", "GSensor support: " + gSensorSupported);
                        }
                        if (Long.decode(cachedMenuItems.get(i3).items.get(i4).id) == 521) {
                            // Takes the text of the first value of the matching item. If several
                            // items carry id 521, the last one scanned wins.
                            version = cachedMenuItems.get(i3).items.get(i4).values.get(0).text;
                        }
                    }
                }
            }
            firmwareVersion = version;
            Log.e("PreferenceFragment", "version: " + firmwareVersion);
            if (firmwareVersion.length() > 0) {
                deviceInfoPreference.setSummary(firmwareVersion);
            }
        }

        // Only GP mode hides the entry at this point. In HT mode, support is decided later by
        // updateSetting when the G-sensor reply arrives.
        if (!CameraClient.htCameraUsed && !gSensorSupported) {
            PreferenceCategory preferenceCategory = devicePreferenceCategory;
            if (preferenceCategory != null) {
                // null once removed: the view is created again on the way back from a category screen
                if (gSensorPreference != null) {
                    preferenceCategory.removePreference(gSensorPreference);
                }
            }
        }
        return view;
    }

    /**
     * Refreshes the entries from the camera every time the fragment resumes, so values changed on
     * the device show up again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.e("PreferenceFragment", "[[onResume]]");
        // HT mode stops recording before reading settings. onPause() saves and restarts recording, so
        // the two must stay paired.
        if (CameraClient.htCameraUsed) {
            CameraClient clientInstance = CameraClient.getInstance(getActivity());
            Log.d("HTCamera", "stopRecording");
            // Recording is switched off before either query is sent.
            clientInstance.setRecordingEnabled(false);
            CameraClient settingsClient = CameraClient.getInstance(getActivity());
            Log.d("HTCamera", "getSettings ");
            Task settingsQuery = settingsClient.queryCommand(3014);
            // Settings replies are parsed on the main thread by HtcamSettingsParser, which
            // receives this fragment. The failure listener has no executor, so Play Services tasks
            // run it on the main thread as well.
            settingsQuery.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new HtcamSettingsParser(this));
            settingsQuery.addOnFailureListener(new SettingsLoadErrorHandler());
            CameraClient firmwareClient = CameraClient.getInstance(getActivity());
            Log.d("HTCamera", "getFirmware");
            Task firmwareQuery = firmwareClient.queryCommand(3601);
            // The firmware reply goes to FirmwareStringParser, again with this fragment as its
            // target.
            firmwareQuery.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new FirmwareStringParser(this));
            firmwareQuery.addOnFailureListener(new SettingsLoadErrorHandler());
            // Returning here keeps HT mode out of the GP path below, so gpCamera is left unset.
            return;
        }
        // Stored for later GP writes, such as the audio flag and the thumbnail cleaner started
        // after a format.
        gpCamera = CameraController.getInstance(getActivity());
        // The setting reads are queued only from this task's success listener. If setMode fails,
        // nothing is read and the entries keep their stored values.
        Task mode = CameraManager.getInstance().setMode(3);
        mode.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
            @Override
            public final void onSuccess(Object result) {
                Boolean modeSet = (Boolean) result;
                Log.d("PreferenceFragment", "QuadaTor setMode: " + modeSet);
                PreferencesFragment preferencesFragment = PreferencesFragment.this;
                // Each id is paired with the preference key that updateSetting uses to show the
                // value. The same ids are used by onPreferenceChange() when writing in GP mode.
                preferencesFragment.requestSetting(3, "prefs.record_time");
                preferencesFragment.requestSetting(5, "prefs.audio");
                preferencesFragment.requestSetting(6, "prefs.time");
                preferencesFragment.requestSetting(262, "prefs.mirror");
                preferencesFragment.requestSetting(512, "prefs.light_freq");
                preferencesFragment.requestSetting(514, "prefs.record_timelapse.time");
                preferencesFragment.requestSetting(516, "prefs.device.voice");
                preferencesFragment.requestSetting(261, "prefs.gsensor");
            }
        });
        // A failure only writes a log line.
        mode.addOnFailureListener(new SetModeFailureCallback());

    }

    /**
     * In HT mode this undoes onResume: it sends command 3021 and then turns recording back on. In
     * GP mode it only logs.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Log.e("PreferenceFragment", "[[onPause]]");
        if (CameraClient.htCameraUsed) {
            CameraClient clientInstance = CameraClient.getInstance(getActivity());
            Log.d("HTCamera", "saveSettings ");
            // The returned task is not observed, so a failed command 3021 goes unreported.
            clientInstance.sendCommandWithParam(3021, "");
            CameraClient recordingClient = CameraClient.getInstance(getActivity());
            Log.d("HTCamera", "startRecording");
            // Runs after the save command has been sent, but without waiting for its reply.
            recordingClient.setRecordingEnabled(true);
        } else if (gpCamera != null) {
            Log.d("GPCamera", "->ClearCommandQueue");
        }

    }

    /**
     * Looks up each preference by key, keeps it in its field and registers this fragment as its
     * listener. A key missing from the XML is skipped by the null checks. A preference whose XML
     * type differs from the cast throws ClassCastException. The method runs from onCreateView and
     * again after a restore rebuilds the screen.
     */
    public final void bindPreferences() {
        smartConnectPreference = (SwitchPreference) findPreference("prefs.smartconnect");
        if (smartConnectPreference != null) {
            smartConnectPreference.setOnPreferenceChangeListener(this);
        }

        recordTimePreference = (ListPreference) findPreference("prefs.record_time");
        if (recordTimePreference != null) {
            recordTimePreference.setOnPreferenceChangeListener(this);
        }

        audioSwitchPreference = (SwitchPreference) findPreference("prefs.audio");
        if (audioSwitchPreference != null) {
            audioSwitchPreference.setOnPreferenceChangeListener(this);
        }

        voiceSwitchPreference = (SwitchPreference) findPreference("prefs.device.voice");
        if (voiceSwitchPreference != null) {
            voiceSwitchPreference.setOnPreferenceChangeListener(this);
        }

        timestampSwitchPreference = (SwitchPreference) findPreference("prefs.time");
        if (timestampSwitchPreference != null) {
            timestampSwitchPreference.setOnPreferenceChangeListener(this);
        }

        timelapsePreference = (CheckBoxPreference) findPreference("prefs.record_timelapse");
        if (timelapsePreference != null) {
            timelapsePreference.setOnPreferenceChangeListener(this);
        }

        timelapseTimePreference = (ListPreference) findPreference("prefs.record_timelapse.time");
        if (timelapseTimePreference != null) {
            timelapseTimePreference.setOnPreferenceChangeListener(this);
        }

        mirrorPreference = (SwitchPreference) findPreference("prefs.mirror");
        if (mirrorPreference != null) {
            mirrorPreference.setOnPreferenceChangeListener(this);
        }

        lightFreqPreference = (ListPreference) findPreference("prefs.light_freq");
        if (lightFreqPreference != null) {
            lightFreqPreference.setOnPreferenceChangeListener(this);
        }

        gSensorPreference = (ListPreference) findPreference("prefs.gsensor");
        if (gSensorPreference != null) {
            gSensorPreference.setOnPreferenceChangeListener(this);
        }

        // Click listeners are set on entries that act rather than store a value. These are about,
        // device_info, format_card, restore_settings, app_update and clear_cache.
        Preference aboutPreference = findPreference("about");
        if (aboutPreference != null) {
            aboutPreference.setOnPreferenceClickListener(this);
        }

        Preference deviceInfoEntry = findPreference("device_info");
        if (deviceInfoEntry != null) {
            deviceInfoEntry.setOnPreferenceClickListener(this);
        }

        formatCardPreference = findPreference("format_card");
        if (formatCardPreference != null) {
            formatCardPreference.setOnPreferenceClickListener(this);
        }
        restoreSettingsPreference = findPreference("restore_settings");
        if (restoreSettingsPreference != null) {
            restoreSettingsPreference.setOnPreferenceClickListener(this);
        }

        Preference updatePreference = findPreference("app_update");
        if (updatePreference != null) {
            updatePreference.setOnPreferenceClickListener(this);
        }
        // Looked up a second time because only this field is used for the firmware summary. The
        // earlier lookup only sets the click listener.
        deviceInfoPreference = findPreference("device_info");
        Preference clearCachePreference = findPreference("clear_cache");
        if (clearCachePreference != null) {
            clearCachePreference.setOnPreferenceClickListener(this);
        }

        // In HT mode the light-frequency entry is taken off the screen. The field keeps its
        // reference, so updateSetting can still set its value.
        devicePreferenceCategory = (PreferenceCategory) findPreference("category_device");
        if (CameraClient.htCameraUsed && devicePreferenceCategory != null && lightFreqPreference != null) {
            devicePreferenceCategory.removePreference(lightFreqPreference);
        }
    }

    /**
     * Dispatches by key, or by identity for the format and restore entries. Every path returns
     * false, so the library goes on with its default click handling, including
     * onPreferenceTreeClick.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("about")) {
            PackageManager packageManager = getActivity().getPackageManager();
            String versionName = "";
            try {
                // getPackageInfo throws NameNotFoundException when the package is unknown. That
                // case is caught below.
                versionName = packageManager.getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (Exception e) {
                // the version stays empty
            }
            String message = "XCDVR2 Version: " + versionName + "\nCopyright 2020 Example Devices" + "\nOS Version: "
                    + Build.VERSION.RELEASE;
            FragmentActivity activity = getActivity();
            // The single OK button uses NoOpClickListener. Tapping it only closes the dialog.
            AlertDialog aboutDialog = new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.pref_title_about).setMessage(message).setPositiveButton(R.string.ok, new NoOpClickListener()).create();
            // The about dialog window does not take input focus.
            aboutDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            aboutDialog.show();
        } else if (!preference.getKey().equals("device_info")) {
            // Identity here depends on the fields being current. After a restore, bindPreferences
            // has already pointed them at the new objects.
            if (preference.equals(formatCardPreference)) {
                // Nothing happens until the user confirms with yes. The dialog's dismiss listener
                // is this fragment, and its onDismiss is empty.
                new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.format_warning)).setTitle(android.R.string.dialog_alert_title).setIconAttribute(android.R.attr.alertDialogIcon).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (CameraClient.htCameraUsed) {
                            // Cancelling an older spinner first keeps progressDialog pointing at
                            // the only one that is showing.
                            Dialog shownDialog = progressDialog;
                            if (shownDialog != null && shownDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            FragmentActivity activity = getActivity();
                            ProgressDialog formatDialog = new ProgressDialog(activity);
                            // show() runs before setContentView, because the dialog builds its
                            // default views while it is shown. The custom layout then replaces
                            // that content.
                            formatDialog.show();
                            if (formatDialog.getWindow() != null) {
                                formatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                            formatDialog.setContentView(R.layout.progress_dialog2);
                            formatDialog.setIndeterminate(true);
                            // The spinner cannot be closed by back or by touching outside. Only
                            // the reply or failure handlers below close it.
                            formatDialog.setCancelable(false);
                            formatDialog.setCanceledOnTouchOutside(false);
                            progressDialog = formatDialog;
                            CameraClient clientInstance = CameraClient.getInstance(PreferencesFragment.this.getActivity());
                            // The format request is command 3010 with parameter "1". Its task is
                            // chained through continueWithTask, which runs FormatStorageHandler on
                            // the main thread.
                            Task formatStorage = clientInstance.sendCommandWithParam(3010, "1");
                            FormatStorageHandler formatStorageHandler = new FormatStorageHandler(clientInstance);
                            // the handler turns the command reply into the result task below
                            Task formatResult = formatStorage.continueWithTask(TaskExecutors.MAIN_THREAD, formatStorageHandler);
                            formatResult.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
                                @Override
                                public final void onSuccess(Object result) {
                                    // For example, a status of 1 shows format_succeed, while 0 or
                                    // any other value shows format_failed.
                                    Integer status = (Integer) result;
                                    Log.d("PreferenceFragment", "HTCam formatStorage: " + status);
                                    PreferencesFragment fragment = PreferencesFragment.this;
                                    Dialog shown = fragment.progressDialog;
                                    if (shown != null && shown.isShowing()) {
                                        fragment.progressDialog.cancel();
                                    }
                                    PreferencesFragment owner;
                                    int messageId;
                                    // Only a reply of 1 counts as success. Any other status shows
                                    // the failure message.
                                    if (status.intValue() == 1) {
                                        owner = PreferencesFragment.this;
                                        messageId = R.string.format_succeed;
                                    } else {
                                        owner = PreferencesFragment.this;
                                        messageId = R.string.format_failed;
                                    }
                                    Toast.makeText(owner.getActivity(), owner.getString(messageId), Toast.LENGTH_SHORT).show();
                                }
                            });
                            // This covers failures of either the command or the chained task. Like
                            // the success path, it closes the spinner and shows format_failed.
                            formatResult.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public final void onFailure(Exception e) {
                                    Log.d("PreferenceFragment", "HTCam formatStorage: failed");
                                    PreferencesFragment fragment = PreferencesFragment.this;
                                    Dialog shown = fragment.progressDialog;
                                    if (shown != null && shown.isShowing()) {
                                        fragment.progressDialog.cancel();
                                    }
                                    PreferencesFragment owner = PreferencesFragment.this;
                                    Toast.makeText(owner.getActivity(), owner.getString(R.string.format_failed), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // The GP path sends parameter 519 with one zero byte and cleans
                            // thumbnails on a new thread. It then clears Glide's memory cache and
                            // deletes the local thumbnail files.
                            CameraController cameraController = gpCamera;
                            CameraController.sendSetParameter(519, 0, new byte[]{0});
                            new Thread(new ThumbnailCleaner(cameraController)).start();
                            Log.d("PreferenceFragment", "shouldClearCache=true");
                            Glide glide = Glide.get(PreferencesFragment.this.getActivity());
                            // Glide requires clearMemory to be called on the main thread. The
                            // dialog's onClick runs there.
                            glide.clearMemory();
                            try {
                                Log.e("GPCamera", "clearStorage");
                                File thumbnailDir = CameraController.thumbnailDir;
                                if (thumbnailDir.exists()) {
                                    // If listFiles returns null, for example when the path is not
                                    // a readable directory, the next line throws
                                    // NullPointerException, and the catch below handles it.
                                    File[] files = thumbnailDir.listFiles();
                                    int length = files.length;
                                    for (int i = 0; i < length; i++) {
                                        File thumbnail = files[i];
                                        // Only plain files are deleted. Subdirectories stay, and a
                                        // failed delete is ignored.
                                        if (thumbnail.isFile()) {
                                            thumbnail.delete();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs in both modes right after the request is sent. In HT mode this is
                        // before the format reply arrives.
                        VideosFragment.lastRefreshTime = 0L;
                    }
                }).setNegativeButton(R.string.no, null).show().setOnDismissListener(this);
            } else if (preference.equals(restoreSettingsPreference)) {
                new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.restore_warning)).setTitle(android.R.string.dialog_alert_title).setIconAttribute(android.R.attr.alertDialogIcon).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (CameraClient.htCameraUsed) {
                            CameraClient clientInstance = CameraClient.getInstance(PreferencesFragment.this.getActivity());
                            Log.d("HTCamera", "restoreSettings");
                            // Restore is command 3011 with argument 0 in HT mode.
                            Task sendCommand = clientInstance.sendCommand(3011, 0);
                            sendCommand.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new RestoreSettingsCallback());
                            sendCommand.addOnFailureListener(new ParkingModeCallback());
                        } else {
                            // In GP mode, restore is parameter 520 with one zero byte.
                            CameraController.sendSetParameter(520, 0, new byte[]{0});
                        }
                        PreferencesFragment preferencesFragment = PreferencesFragment.this;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(preferencesFragment.getActivity()).edit();
                        // commit() writes synchronously. The screen inflated two lines below
                        // therefore reads an empty store and shows the XML defaults.
                        editor.clear().commit();
                        // addPreferencesFromResource merges into the current screen when one
                        // exists. Clearing the screen first makes it build a fresh screen instead
                        // of appending duplicates.
                        preferencesFragment.setPreferenceScreen(null);
                        preferencesFragment.addPreferencesFromResource(R.xml.preferences);
                        // Reloading creates new preference objects. Fields and this fragment's
                        // listeners must be rebound, or changes would no longer reach
                        // onPreferenceChange() and onPreferenceClick().
                        preferencesFragment.bindPreferences();
                        // Uses the support flag found earlier, because the rebuilt screen contains
                        // the G-sensor entry again.
                        if (!preferencesFragment.gSensorSupported) {
                            PreferenceCategory preferenceCategory = preferencesFragment.devicePreferenceCategory;
                            if (preferenceCategory != null) {
                                preferenceCategory.removePreference(preferencesFragment.gSensorPreference);
                            }
                        }
                    }
                }).setNegativeButton(R.string.no, null).show().setOnDismissListener(this);
            } else if (preference.getKey().equals("app_update")) {
                return false;
            } else {
                if (preference.getKey().equals("clear_cache")) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Sends the new value to the camera, either as an HT command with a Task or as a GP parameter
     * write. Returning true lets the library persist the value. Returning false, which only the
     * smart-connect branch below Android 10 does, rejects it and leaves the entry unchanged.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == audioSwitchPreference) {
            // The switch's Boolean becomes 1 or 0. The same number is sent in either mode.
            int audio = ((Boolean) newValue).booleanValue() ? 1 : 0;
            if (CameraClient.htCameraUsed) {
                CameraClient clientInstance = CameraClient.getInstance(getActivity());
                Log.d("HTCamera", "setRecordAudio: " + (audio != 0));
                // Audio is command 2007 in HT mode, and the reply is handled on the main thread.
                Task recordAudio = clientInstance.sendCommand(2007, audio);
                recordAudio.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new RecordAudioCallback());
                recordAudio.addOnFailureListener(new RecordTimeCallback());
            } else {
                CameraController cameraController = gpCamera;
                // In GP mode the id is 5, the same id that onResume reads for prefs.audio. The
                // value goes as a single byte.
                CameraController.sendSetParameter(5, 1, new byte[]{(byte) audio});
                // Only GP mode keeps the controller's audioEnabled flag in step with the switch.
                cameraController.audioEnabled = audio != 0;
            }
            audioSwitchPreference.setChecked(audio != 0);
            return true;
        } else if (preference == voiceSwitchPreference) {
            int voice = ((Boolean) newValue).booleanValue() ? 1 : 0;
            if (CameraClient.htCameraUsed) {
                CameraClient clientInstance = CameraClient.getInstance(getActivity());
                Log.d("HTCamera", "setEnableVoice: " + voice);
                Task enableVoice = clientInstance.sendCommand(3602, voice);
                enableVoice.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new MultiCallback());
                enableVoice.addOnFailureListener(new EnableTimestampCallback());
            } else {
                // Voice uses GP id 516, matching the prefs.device.voice read in onResume.
                CameraController.sendSetParameter(516, 1, voice != 0 ? new byte[]{1} : new byte[]{0});
            }
            return true;
        } else if (preference == timestampSwitchPreference) {
            int timestamp = ((Boolean) newValue).booleanValue() ? 1 : 0;
            if (CameraClient.htCameraUsed) {
                CameraClient clientInstance = CameraClient.getInstance(getActivity());
                Log.d("HTCamera", "setEnableTimestamp: " + (timestamp != 0));
                Task enableTimestamp = clientInstance.sendCommand(2108, timestamp);
                enableTimestamp.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new EnableTimestampCallback());
                enableTimestamp.addOnFailureListener(new RecordAudioCallback());
            } else {
                // The timestamp uses GP id 6, matching the prefs.time read.
                CameraController.sendSetParameter(6, 1, timestamp != 0 ? new byte[]{1} : new byte[]{0});
            }
            return true;
        } else if (preference == timelapsePreference) {
            // The timelapse checkbox is only stored locally. No command is sent for it.
            return true;
        } else if (preference == timelapseTimePreference) {
            // ListPreference values are strings, so an entry value that is not a decimal number
            // throws NumberFormatException. In GP mode the (byte) cast keeps the low eight bits,
            // so 300 would be sent as 44.
            int timelapseTime = Integer.parseInt((String) newValue);
            if (CameraClient.htCameraUsed) {
                CameraClient clientInstance = CameraClient.getInstance(getActivity());
                Log.d("HTCamera", "setTimelapse: " + timelapseTime);
                Task setTimelapse = clientInstance.sendCommand(3604, timelapseTime);
                setTimelapse.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ParkingModeCallback());
                setTimelapse.addOnFailureListener(new LightFrequencyCallback());
            } else {
                CameraController.sendSetParameter(514, 1, new byte[]{(byte) timelapseTime});
            }
            return true;
        } else if (preference == recordTimePreference) {
            int recordTime = Integer.parseInt((String) newValue);
            if (CameraClient.htCameraUsed) {
                CameraClient clientInstance = CameraClient.getInstance(getActivity());
                Log.d("HTCamera", "setRecordTime: " + recordTime);
                // Record time is command 2003 in HT mode and GP id 3, matching the
                // prefs.record_time read.
                Task setRecordTime = clientInstance.sendCommand(2003, recordTime);
                setRecordTime.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new RecordTimeCallback());
                setRecordTime.addOnFailureListener(new FileDeleteCallback());
            } else {
                CameraController.sendSetParameter(3, 1, new byte[]{(byte) recordTime});
            }
            return true;
        } else if (preference == mirrorPreference) {
            // the camera takes 3 for mirrored and 0 for normal
            int mirror = 3;
            if (!(Boolean) newValue) {
                mirror = 0;
            }
            Log.e("XDEBUG", "setDisplayMirror " + mirror);
            // The 3 or 0 chosen above goes out as command 2105 in HT mode, or as one byte under GP
            // id 262.
            if (CameraClient.htCameraUsed) {
                CameraClient clientInstance = CameraClient.getInstance(getActivity());
                Log.d("HTCamera", "setDisplayMirror: " + mirror);
                Task displayMirror = clientInstance.sendCommand(2105, mirror);
                displayMirror.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TimestampCallback());
                displayMirror.addOnFailureListener(new MultiCallback());
            } else {
                CameraController.sendSetParameter(262, 1, new byte[]{(byte) mirror});
            }
            return true;
        } else if (preference == lightFreqPreference) {
            int lightFreq = Integer.parseInt((String) newValue);
            if (CameraClient.htCameraUsed) {
                CameraClient clientInstance = CameraClient.getInstance(getActivity());
                Log.d("HTCamera", "setLightFrequence: " + lightFreq);
                // Light frequency is command 3603 in HT mode and GP id 512.
                Task setLightFreq = clientInstance.sendCommand(3603, lightFreq);
                setLightFreq.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new LightFrequencyCallback());
                setLightFreq.addOnFailureListener(new TimestampCallback());
            } else {
                CameraController.sendSetParameter(512, 1, new byte[]{(byte) lightFreq});
            }
            return true;
        } else if (preference == gSensorPreference) {
            // This branch has no return of its own, so it ends at the final return true. In HT
            // mode the task returned by sendCommand is not observed.
            int gSensorLevel = Integer.parseInt((String) newValue);
            if (CameraClient.htCameraUsed) {
                CameraClient clientInstance = CameraClient.getInstance(getActivity());
                Log.d("HTCamera", "setGSensor ");
                clientInstance.sendCommand(2011, gSensorLevel);
            } else {
                CameraController.sendSetParameter(261, 1, new byte[]{(byte) gSensorLevel});
            }
        } else if (preference == smartConnectPreference) {
            ((Boolean) newValue).booleanValue();
            // On Android 10 and later the switch change is accepted. On earlier versions a warning
            // dialog is shown and false keeps the switch as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return true;
            }
            new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.smartconnect_warning)).setTitle(android.R.string.dialog_alert_title).setIconAttribute(android.R.attr.alertDialogIcon).setPositiveButton(R.string.ok, null).show();
            return false;
        }
        return true;
    }

    // reads one setting from the GP camera and shows it when the value arrives
    public final void requestSetting(int settingId, String key) {
        CameraManager cameraManager = CameraManager.getInstance();
        Log.d("XGPCam", "getSetting: " + settingId);
        TaskCompletionSource taskSource = new TaskCompletionSource<>();
        Tasks.call(cameraManager.executor, new SettingTask(settingId, taskSource));
        // No executor is given, so the listener runs on the main thread. updateSetting changes
        // views, so that is where it has to run.
        taskSource.getTask().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object result) {
                String value = (String) result;
                Log.d("PreferenceFragment", "setting value: " + value);
                // The reply arrives asynchronously. It is applied only if getActivity() still returns
                // non-null at that moment.
                if (PreferencesFragment.this.getActivity() != null) {
                    PreferencesFragment.this.updateSetting(key, value);
                }
            }
        });
    }

    /**
     * Maps a camera reply onto the entry for the key. The reply is decoded as one number, used as
     * a list index or as on when equal to 1. Integer.decode accepts "2" or "0x02" alike, and a
     * non-numeric reply throws NumberFormatException. For example, "0x01" checks a switch, and "2"
     * selects the third list entry.
     */
    public final void updateSetting(String key, String value) {
        boolean enabled = true;
        Log.d("PreferenceFragment", "updateSetting: " + key + " : " + value);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        int index = Integer.decode(value);
        int number = Integer.decode(value);
        boolean isOne = number == 1;
        switch (key) {
            case "prefs.device.voice":
                voiceSwitchPreference.setChecked(isOne);
                return;
            case "prefs.time":
                timestampSwitchPreference.setChecked(isOne);
                return;
            case "prefs.audio":
                audioSwitchPreference.setChecked(isOne);
                return;
            case "prefs.light_freq":
                lightFreqPreference.setValueIndex(index);
                return;
            case "prefs.record_time":
                // Only indexes 0 to 2 are applied. A reply of 3 leaves the record-time list
                // unchanged.
                if (index >= 0 && index <= 2) {
                    recordTimePreference.setValueIndex(index);
                    return;
                }
                return;
            case "prefs.mirror":
                // Only 3 counts as mirrored, matching the value onPreferenceChange() sends.
                if (Integer.decode(value).intValue() != 3) {
                    enabled = false;
                }
                mirrorPreference.setChecked(enabled);
                return;
            case "prefs.gsensor":
                // the entry is gone when it was hidden before the view was created again
                if (gSensorPreference == null) {
                    return;
                }
                // A reply of 0 to 3 selects that G-sensor level. Any other value removes the entry
                // from the device category. In HT mode, a reply of 5 would therefore hide the
                // entry and set gSensorSupported to false.
                if (index >= 0 && index <= 3) {
                    gSensorPreference.setValueIndex(index);
                    if (!CameraClient.htCameraUsed) {
                        enabled = false;
                    }
                } else {
                    PreferenceCategory preferenceCategory = devicePreferenceCategory;
                    if (preferenceCategory != null) {
                        preferenceCategory.removePreference(gSensorPreference);
                    }
                    enabled = false;
                }
                // Only HT mode stores the result here. GP mode keeps the support flag that
                // onCreateView took from Menu.xml.
                if (CameraClient.htCameraUsed) {
                    gSensorSupported = enabled;
                    Log.d("PreferenceFragment", "GSensor support: " + gSensorSupported);
                    return;
                }
                return;
            case "prefs.record_timelapse.time":
                timelapseTimePreference.setValueIndex(index);
                return;
            default:
                return;
        }

    }

    /**
     * Required by DialogInterface.OnClickListener. None of this class's dialogs registers the
     * fragment itself as a button listener.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    /**
     * Registered as the dismiss listener of the format and restore dialogs, and does nothing on
     * dismiss.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }

    @Override
    public final void onDestroy() {
        // HT mode never fills the static list, so only GP mode drops it here.
        if (!CameraClient.htCameraUsed && cachedMenuItems != null) {
            cachedMenuItems.clear();
            cachedMenuItems = null;
        }
        super.onDestroy();
    }

    // A category entry opens GeneralPreferenceFragment as a destination of the graph, with the
    // entry's extras as its arguments; a plain fragment transaction is refused by the navigator.
    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // This is reached after onPreferenceClick returns false. Entries without a fragment class
        // fall back to the library's default handling.
        if (preference.getFragment() == null) {
            return super.onPreferenceTreeClick(preference);
        }
        NavHostFragment.findNavController(this).navigate(R.id.navigation_settings_category, preference.getExtras());
        return true;
    }

    /**
     * super.onCreate calls this method. It is empty because onCreate adds the screen itself, after
     * the mirror check.
     */
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }
}
