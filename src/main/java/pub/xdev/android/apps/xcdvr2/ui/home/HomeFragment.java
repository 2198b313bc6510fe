/*
 * Drives the home screen's live camera view. It plays an ffmpeg-decoded stream into a
 * GLSurfaceView and keeps the recording, audio and no-device indicators in step with the camera.
 * onResume registers the fragment as the CameraClient listener and hands CamHandler to the player.
 * onDetected then picks the device path, and onStateChanged with state 2 starts preview and
 * playback. CamHandler is one message loop shared by the player and CamWrapper, and each message
 * it handles schedules the next player check. onPause undoes these registrations and queued
 * messages, so they are set up again on the next resume and detection.
 */
package pub.xdev.android.apps.xcdvr2.ui.home;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory;
import androidx.lifecycle.ViewModelStore;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import app.albums.callbacks.VideosFragment;
import app.camera.CameraHosts;
import app.camera.CameraManager;
import app.camera.http.CameraClient;
import app.quadator.CameraController;

import generalplus.com.QuadaTorLib.CamWrapper;

import menu.MenuParser;

import java.util.ArrayList;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import home.AudioRunnable;
import home.HomeViewModel;
import home.IconRunnable;
import home.NoStorageRunnable;
import home.RecordingRunnable;
import home.RefreshRunnable;
import home.VisibilityRunnable;

import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.MainActivity;

import guide.ConnectionGuide;

/**
 * Home screen with the live view. CameraClient.htCameraUsed picks between two device paths: when
 * set, CameraClient and statusPoller are used; when clear, CameraController and CamWrapper status
 * messages arriving through CamHandler are used.
 */
public class HomeFragment extends Fragment implements SurfaceHolder.Callback, CameraController.StateListener, CameraClient.RecordingListener, View.OnClickListener, NavController.OnDestinationChangedListener {
    /**
     * Static, so the last reported mode and recording flag outlive this fragment and are shared by
     * every instance.
     */
    public static int deviceMode;
    public static boolean recording;
    private static final String TAG = "HomeFragment";
    /**
     * Static, so the parsed Menu.xml pages are kept across fragment instances. It stays null until
     * the first menu reply is parsed, and while non-null later replies skip parsing.
     */
    public static ArrayList<MenuParser.MenuPage> menuItems;
    public FragmentActivity activity;
    public ImageView recordingIcon, audioIcon;
    public AnimationDrawable recordAnimation;
    public View noDeviceView;
    public Button noDeviceButton;
    public CameraController device;
    public ImageButton takePictureButton;
    public ImageButton switchCameraButton;
    /**
     * Starting stream address. onDetected overwrites it for whichever device path is chosen, and
     * startPlayback always reads the current value.
     */
    public String streamUrl = "rtsp://" + CameraHosts.htHost() + "/";
    public int minVersion = (0x01 << 24);
    /**
     * Created in onCreateView, so it is null before the view exists. It is given to both
     * ffmpegWrapper and CamWrapper as their message target.
     */
    public CamHandler handler;
    public GLSurfaceView playerView;
    public MenuParser menuParser;
    /**
     * Message codes: 0 is a status Bundle, 2 restarts playback, 5 retries preview, and 3 only
     * re-runs the player check at the end of handleMessage.
     */
    public final class CamHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Read before the switch, so the scheduling below uses the player state from before
            // startPlayback or startPreview runs for this message.
            int playerStatus = ffmpegWrapper.getInstance().naStatus();
            switch (msg.what) {
                case 0:
                    // getDeviceStatus
                    Bundle statusBundle = msg.getData();
                    getDeviceStatus(statusBundle);
                    break;
                case 2:
                    startPlayback();
                    break;
                case 5:
                    startPreview();
                    break;
            }
            // Status 1 keeps a 500 ms tick of message 3 alive and cancels any pending restart. Any
            // other status queues a restart (message 2) after 1000 ms, which calls startPlayback,
            // which queues message 3 again. removeMessages first keeps at most one of each
            // pending.
            if (playerStatus == 1) {
                handler.removeMessages(2);
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 500);
            } else {
                if (CameraClient.htCameraUsed) {
                    Log.w(TAG, "E_PlayerStatus_Stoped/E_PlayerStatus_Stoping");
                }
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }

    /**
     * HT-path status loop. It reposts itself every 3000 ms whether or not the client is connected.
     * Only onPause's removeCallbacks stops it, so each onDetected call on this path adds one more
     * chain.
     */
    public Runnable statusPoller = new Runnable() {
        public void run() {
            Log.d(TAG, "getDeviceStatus...");
            if (CameraClient.getInstance(getActivity()).connected) {
                Task task = CameraClient.getInstance(getActivity()).queryCommand(3605);
                // Runs on the main thread, so updateDeviceStatus can post to the UI and the
                // handler directly.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> {
                    String response = (String) result;
                    Log.d(TAG, "getDeviceStatus: onSuccess");
                    updateDeviceStatus(response);
                });
                // A failed query is only logged; the next poll 3000 ms later tries again.
                task.addOnFailureListener(ex -> {
                    Log.d(TAG, "getDeviceStatus: " + ex.toString());
                });
            }
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Builds the views and the handler only. Device detection and playback start later, from
     * onResume and onDetected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        Application app = requireActivity().getApplication();
        AndroidViewModelFactory factory = new AndroidViewModelFactory(app);
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory);
        HomeViewModel model = provider.get(HomeViewModel.class);

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        playerView = rootView.findViewById(R.id.vlc_surface);
        // GLSurfaceView needs the client version set before setRenderer. The shared ffmpegWrapper
        // instance is the renderer that draws decoded frames.
        playerView.setEGLContextClientVersion(2);
        playerView.setRenderer(ffmpegWrapper.getInstance());
        playerView.setKeepScreenOn(true);

        noDeviceView = rootView.findViewById(R.id.no_device);
        // Starts visible. Only onStateChanged(2) hides it, and lost-connection errors show it
        // again.
        noDeviceView.setVisibility(View.VISIBLE);
        noDeviceButton = rootView.findViewById(R.id.no_device_image);
        noDeviceButton.setOnClickListener(this);
        this.recordingIcon = rootView.findViewById(R.id.icon_recording);
        this.audioIcon = rootView.findViewById(R.id.icon_audio);

        // Blinking recording dot: 500 ms red icon, then 500 ms transparent, looped because
        // setOneShot is false.
        recordAnimation = new AnimationDrawable();
        recordAnimation.addFrame(getResources().getDrawable(R.drawable.ic_fiber_manual_record_red_24dp), 500);
        recordAnimation.addFrame(new ColorDrawable(Color.TRANSPARENT), 500);
        recordAnimation.setOneShot(false);

        recordingIcon.setVisibility(View.INVISIBLE);
        audioIcon.setVisibility(View.INVISIBLE);

        takePictureButton = rootView.findViewById(R.id.takePicture);
        takePictureButton.setVisibility(View.INVISIBLE);
        switchCameraButton = rootView.findViewById(R.id.switchCamera);

        NavController navController = NavHostFragment.findNavController(this);
        navController.addOnDestinationChangedListener(this);

        // onCreateView runs on the main thread, so this Handler, and every message it receives,
        // uses the main looper.
        this.handler = new CamHandler();

        return rootView;
    }

    /**
     * Undoes onResume and onDetected. The CameraClient listener is cleared only if it is still
     * this fragment, so a listener set by another screen is left alone.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "[[onPause]]");
        super.onPause();
        if (CameraClient.getInstance(getActivity()).listener == this) {
            CameraClient.getInstance(getActivity()).listener = null;
        }
        if (!CameraClient.htCameraUsed) {
            CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
            if (device != null) {
                device.stateListener = null;
            }
        }
        ffmpegWrapper.getInstance().SetViewHandler(null);
        ffmpegWrapper.getInstance().naStop();
        // Drops the queued playback restart and the player tick, then messages 0 and 5 left in the
        // queue.
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(0);
        handler.removeMessages(5);
        // Ends the HT status loop; a later onDetected posts it again.
        handler.removeCallbacks(statusPoller);
    }

    /**
     * Paired with the listener added in onCreateView, so the NavController does not keep calling a
     * destroyed view's fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NavHostFragment.findNavController(this).removeOnDestinationChangedListener(this);
    }

    /**
     * If CameraClient already reports recording, onDetected(true) is replayed so the device path
     * is set up again after a pause. The player gets the handler last, after streaming is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, new StringBuilder("[[onResume]]").append(CameraClient.getInstance(getActivity()).recording).toString());
        CameraClient.getInstance(getActivity()).listener = this;
        if (CameraClient.getInstance(getActivity()).recording) {
            onDetected(true);
        }
        ffmpegWrapper.getInstance().naSetStreaming(true);
        ffmpegWrapper.getInstance().SetViewHandler(this.handler);
    }

    /**
     * Called by CameraController on the QuadaTor path and directly by onDetected. Only state 2
     * hides the no-device view and starts preview. On the HT path it also starts playback at once;
     * the QuadaTor path waits for setMode to succeed.
     */
    @Override
    public void onStateChanged(int state) {
        Log.d(TAG, "onStateChange: " + state);
        switch (state) {
            case 2:
                activity.runOnUiThread(new VisibilityRunnable(this, View.INVISIBLE));
                startPreview();
                if (CameraClient.htCameraUsed) {
                    startPlayback();
                }
                break;
            default:
                activity.runOnUiThread(new VisibilityRunnable(this, View.VISIBLE));
        }
    }

    /**
     * The detected flag is only logged; the path taken depends solely on
     * CameraClient.htCameraUsed.
     */
    @Override
    public void onDetected(boolean detected) {
        Log.d(TAG, "[[onDetected]] " + detected);
        if (!CameraClient.htCameraUsed) {
            device = CameraController.getInstance(getActivity());
            device.stateListener = this;
            // Registered before the connection completes, so the Menu.xml reply sent while connecting
            // reaches getDeviceStatus.
            CamWrapper.getComWrapperInstance().SetViewHandler(handler, 0);
            // Replays the controller's current connectStatus, so a device that is already
            // connected starts preview without waiting for a state change.
            onStateChanged(device.connectStatus);
            streamUrl = "rtsp://" + CameraHosts.gp + ":8080/";
        } else {
            // Only the success callback moves to state 2 and sets the HT stream URL. A failure
            // leaves the no-device view as it was.
            Task task = CameraClient.getInstance(getActivity()).detect();
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, version -> {
                Log.d(TAG, "HTCam GetVersion: " + version);
                streamUrl = "rtsp://" + CameraHosts.htHost() + "/";
                onStateChanged(2);
            });
            task.addOnFailureListener(ex -> {
                Log.d(TAG, "HTCam GetVersion: failed");
            });
            // Started after 3000 ms whatever the detect result is, because the poller itself
            // checks CameraClient.connected each round.
            handler.postDelayed(statusPoller, 3000);
        }
    }

    /**
     * Empty SurfaceHolder callbacks; rendering goes through the GLSurfaceView renderer instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Asks CameraManager for mode 0. On true, it restarts the device stream, requests status and
     * plays. On false, message 5 comes back here after 200 ms, so the call repeats until the mode
     * is accepted. On failure, only status is requested.
     */
    public final void startPreview() {
        Log.d(TAG, "startPreview");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeFragment.this.takePictureButton.setVisibility(View.VISIBLE);
            }
        });
        Task task = CameraManager.getInstance().setMode(0);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> {
            // Results that arrive after onPause are dropped, so no playback or retry starts on a
            // paused fragment.
            if (!isResumed()) {
                return;
            }
            Boolean modeSet = (Boolean) result;
            Log.d(TAG, "QuadaTor setMode: " + modeSet);
            if (modeSet) {
                CamWrapper.getComWrapperInstance().QuadaTorSendRestartStreaming();
                getDeviceStatus();
                this.startPlayback();
            } else {
                // poll until ready
                handler.sendEmptyMessageDelayed(5, 200);
            }
        });
        task.addOnFailureListener(ex -> {
            if (!isResumed()) {
                return;
            }
            Log.d(TAG, "QuadaTor setMode: failed");
            getDeviceStatus();
        });
    }

    /**
     * On Android 10 and later, the "prefs.smartconnect" preference (default false) picks between
     * MainActivity.connectDevice and the connection guide. Older versions always show the guide.
     */
    @Override
    public void onClick(View v) {

        // noDeviceView has no click listener set in onCreateView, so in practice only the button
        // reaches here.
        if (v.equals(noDeviceView) || v.equals(noDeviceButton)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean smartConnect = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("prefs.smartconnect", false);
                if (smartConnect) {
                    // The cast assumes the host activity is MainActivity.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.connectDevice();
                } else {
                    ConnectionGuide.show(getActivity(), getResources().getString(R.string.action_next_text), getResources().getString(R.string.action_back_text));
                }
            } else {
                ConnectionGuide.show(getActivity(), getResources().getString(R.string.action_next_text), getResources().getString(R.string.action_back_text));
            }
        }
    }

    /**
     * Registers the handler before sending the request, so the reply arrives as message 0 and is
     * parsed by getDeviceStatus(Bundle).
     */
    void getDeviceStatus() {
        Log.d(TAG, "getDeviceStatus");
        CamWrapper.getComWrapperInstance().SetViewHandler(handler, 0);
        CamWrapper.getComWrapperInstance().QuadaTorSendGetStatus();
    }

    /**
     * Parses one CamWrapper status message from its Bundle fields. CmdType 2 with mode 0 carries
     * status (id 1) or the menu (id 2), and CmdType 3 carries a 16-bit error code.
     */
    void getDeviceStatus(Bundle bundle) {
        int cmdIndex = bundle.getInt("CmdIndex");
        int cmdtype = bundle.getInt("CmdType");
        int cmdmode = bundle.getInt("CmdMode");
        int cmdid = bundle.getInt("CmdID");
        int datasize = bundle.getInt("DataSize");
        byte data[] = bundle.getByteArray("Data");

        switch (cmdtype) {
            case 2:
                switch (cmdmode) {
                    case 0:
                        switch (cmdid) {
                            case 1:
                                // data[0] is the device mode. data[1] to data[3] are flag bytes,
                                // read bit by bit below.
                                int mode = data[0] & 0xff;
                                boolean modeChanged = false;
                                switch (mode) {
                                    case 0x00:
                                        deviceMode = 0;
                                        // Bit 0 of data[1] sets recording, which is what
                                        // RecordingRunnable receives.
                                        if ((data[1] & 0x01) == 0x00) {
                                            recording = false;
                                        } else {
                                            recording = true;
                                        }
                                        getActivity().runOnUiThread(new RecordingRunnable(this, recording));
                                        // RefreshRunnable goes through the handler after 1000 ms
                                        // instead of running on the UI thread at once.
                                        handler.postDelayed(new RefreshRunnable(), 1000);
                                        // Bit 1 of data[1] is the audio flag and bit 2 the icon
                                        // flag. For example, data[1] = 0x05 gives recording true,
                                        // audio false and icon VISIBLE.
                                        boolean isVoiceOpen = ((data[1] & 0xFF) >> 1 & 0x01) != 0;
                                        getActivity().runOnUiThread(new AudioRunnable(this, isVoiceOpen));
                                        if ((data[1] & 0x04) == 0x00) {
                                            getActivity().runOnUiThread(new IconRunnable(this, View.GONE));
                                        } else {
                                            getActivity().runOnUiThread(new IconRunnable(this, View.VISIBLE));
                                        }
                                        break;
                                    case 0x01:
                                        deviceMode = 0x01;
                                        break;
                                    default:
                                        // For any other mode, the last known deviceMode is sent
                                        // back to the device. modeChanged stops deviceMode from
                                        // being overwritten with this mode below.
                                        if (deviceMode != mode) {
                                            Log.e(TAG, new StringBuilder("GetDeviceStatus SendSetMode = ").append(deviceMode).toString());
                                            CamWrapper.getComWrapperInstance().QuadaTorSendSetMode(deviceMode);
                                            modeChanged = true;
                                        }
                                        break;
                                }
                                // Bit 7 of data[1] pauses the handler's thread for 200 ms before
                                // the rest of this reply is handled.
                                if (((data[1] & 0xFF) >> 7 & 0x01) == 0x01) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Pick RTSP or HTTP streaming from the status flags
                                if (this.streamUrl == null) {
                                    if (0x01 == ((data[2] & 0xFF) >> 7)) {
                                        this.streamUrl = String.format("rtsp://%s:8080/?action=stream", CamWrapper.COMMAND_URL);
                                        CamWrapper.getComWrapperInstance().QuadaTorSetFileNameMapping("A=MOVI,mov;J=PICT,jpg;L=LOCK,mov;S=SOS0,mov");
                                    } else {
                                        this.streamUrl = String.format("http://%s:8080/?action=stream", CamWrapper.COMMAND_URL);
                                        CamWrapper.getComWrapperInstance().QuadaTorSetFileNameMapping("A=MOVI,avi;J=PICT,jpg;L=LOCK,avi;S=SOS0,avi");
                                    }
                                }
                                // For modes 0 and 1 this repeats the value already set. For
                                // another mode that matches deviceMode it stores the same value,
                                // and a mismatch keeps the old mode that was sent back.
                                if (!modeChanged) {
                                    deviceMode = (data[0] & 0xff);
                                }
                                // Bit 7 of data[3] sets the static VideosFragment.canDelete flag,
                                // which VideosFragment can read later.
                                if (0x01 == ((data[3] & 0xFF) >> 7)) {
                                    VideosFragment.canDelete = true;
                                } else {
                                    VideosFragment.canDelete = false;
                                }
                                break;
                            case 2:
                                // String.format with no arguments just returns the joined path to
                                // Menu.xml in the controller's storage directory.
                                String menuPath = String.format(CameraController.storageDir + "/Menu.xml");
                                if (menuParser == null) {
                                    menuParser = new MenuParser();
                                }
                                // The parser's static collections are cleared on every menu reply,
                                // even when menuItems is already set and no parse follows.
                                MenuParser.options.clear();
                                MenuParser.groups.clear();
                                MenuParser.entries.clear();
                                if (HomeFragment.menuItems == null) {
                                    // The first parse only tests that the file has pages. A second
                                    // parse fills menuItems, and bIsDefault is cleared only when
                                    // pages were found.
                                    if (0 < menuParser.parse(menuPath).size()) {
                                        CamWrapper.bIsDefault = false;

                                        if (menuParser == null) {
                                            menuParser = new MenuParser();
                                        }
                                        if (menuItems == null) {
                                            ArrayList<MenuParser.MenuPage> parsedItems = menuParser.parse(menuPath);
                                            menuItems = new ArrayList<MenuParser.MenuPage>();
                                            menuItems.addAll(parsedItems);

                                            String version = "";
                                            if (menuItems != null && menuItems.size() > 0) {

                                                // Scans every item of every page. When more than one
                                                // item's id decodes to 521, the last one's first
                                                // value wins. Long.decode also accepts hex ids such
                                                // as "0x209".
                                                for (int i = 0; i < menuItems.size(); i++) {
                                                    for (int j = 0; j < menuItems.get(i).items.size(); j++) {

                                                        if (521 == Long.decode(menuItems.get(i).items.get(j).id)) {
                                                            version = menuItems.get(i).items.get(j).values.get(0).text;

                                                        }
                                                    }
                                                }
                                            }

                                            // A menu with no such item is treated as a new file.
                                            if (0 == version.length()) {
                                                // No version item in the menu
                                                CamWrapper.getComWrapperInstance().setIsNewFile(true);
                                            } else {
                                                String versionText = version;

                                                // The text must split into exactly two parts on "V".
                                                // For "V1.2.3" that gives "" and "1.2.3"; other
                                                // shapes leave setIsNewFile uncalled.
                                                String[] versionParts = versionText.split("V");
                                                if (2 == versionParts.length) {
                                                    try {
                                                        String numbers = versionParts[1];
                                                        String[] fields = numbers.split("\\.");

                                                        int movedBits = 24;
                                                        int newVersion = 0;
                                                        // Packs up to four fields, one per byte, from the
                                                        // top: "1.2.3" gives 1<<24 | 2<<16 | 3<<8 =
                                                        // 0x01020300. After the fourth field movedBits is -8
                                                        // and the loop stops.
                                                        for (int i = 0; i < fields.length; i++) {
                                                            newVersion = newVersion | (Integer.valueOf(fields[i]) << movedBits);
                                                            movedBits -= 8;
                                                            if (movedBits < 0) {
                                                                break;
                                                            }
                                                        }

                                                        // 0x01020300 is above minVersion, so it is new;
                                                        // "1.0" packs to exactly 0x01000000 and is not. A
                                                        // non-numeric field throws into the catch, and the
                                                        // flag is left unchanged.
                                                        if (newVersion <= minVersion) {
                                                            CamWrapper.getComWrapperInstance().setIsNewFile(false);
                                                        } else {
                                                            CamWrapper.getComWrapperInstance().setIsNewFile(true);
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                break;
                            case 3:
                                break;
                            default:
                                break;
                        }
                        break;
                    // Record and capture replies pause the handler's thread for 800 ms before
                    // handleMessage goes on to schedule its player check.
                    case 1:
                        // record
                        Log.e(TAG, "GPSOCK_MODE_Record ... ");
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        Log.e(TAG, "GPSOCK_MODE_CapturePicture ... ");
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        Log.e(TAG, "GPSOCK_MODE_Playback ... ");
                        break;
                    case 4:
                        Log.e(TAG, "GPSOCK_MODE_Menu ... ");
                        break;
                    case 5:
                        break;
                    case 255:
                        Log.e(TAG, "GPSOCK_MODE_Vendor ... ");
                        break;
                }
                break;
            case 3:
                // A 16-bit little-endian code: data[0] is the low byte and data[1] the high byte.
                int errorCode = (data[0] & 0xFF) + ((data[1] & 0xFF) << 8);
                switch (errorCode) {
                    case 0xFFFB:
                        Log.e(TAG, "Error_NoStorage ... ");
                        // The no-storage notice is shown only while recording is set.
                        if (recording) {
                            // NoStorageRunnable is created without the fragment, unlike the other
                            // runnables.
                            getActivity().runOnUiThread(new NoStorageRunnable());
                        }
                        break;
                    case 0xFFFE:
                        Log.e(TAG, "Error_InvalidCommand ... ");
                        // An invalid-command error restarts playback, which also re-arms the
                        // message-3 player tick.
                        startPlayback();
                        break;
                    case 0xFFFF:
                        Log.e(TAG, "Error_ServerIsBusy ... ");
                        break;
                    case 0xFFFD:
                        Log.e(TAG, "Error_RequestTimeOut ... ");
                        break;
                    case 0xFFFC:
                        Log.e(TAG, "Error_ModeError ... ");
                        break;
                    case 0xFFF7:
                        Log.e(TAG, "Error_FullStorage ... ");
                        break;
                    case 0xFFF8:
                        Log.e(TAG, "Error_GetThumbnailFail ... ");
                        break;
                    case 0xFFF9:
                        Log.e(TAG, "Error_GetFileListFail ... ");
                        break;
                    case 0xFFFA:
                        Log.e(TAG, "Error_WriteFail ... ");
                        break;
                    case 0xFFC0:
                        Log.e(TAG, "Error_LostConnection ...");
                        // Lost connection shows the no-device view again, just as a non-2 state
                        // does in onStateChanged.
                        activity.runOnUiThread(new VisibilityRunnable(HomeFragment.this, View.VISIBLE));
                        break;
                    case 0xFFC1:
                        Log.e(TAG, "Error_SocketClosed ... ");
                        break;
                }
                break;
        }
    }

    /**
     * HT-path counterpart of the mode-0 status branch. A response that RecordingState cannot
     * parse, giving null, changes nothing. Here the local flag goes to the UI, not the static
     * recording field.
     */
    void updateDeviceStatus(String response) {
        Log.d(TAG, "updateDeviceStatus");
        CameraClient.RecordingState state = CameraClient.RecordingState.parseRecordingState(response);
        if (state != null) {
            boolean videoRecording = state.recVideo;
            getActivity().runOnUiThread(new RecordingRunnable(this, videoRecording));
            handler.postDelayed(new RefreshRunnable(), 1000);
            boolean isVoiceOpen = state.recAudio;
            getActivity().runOnUiThread(new AudioRunnable(this, isVoiceOpen));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns true for every item, so all selections are consumed here, not only the settings
     * action.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Handle item selection
        int id = menuItem.getItemId();
        if (id == R.id.action_settings) {
            NavController navigation = NavHostFragment.findNavController(this);
            Bundle params = new Bundle();
            navigation.navigate(R.id.navigation_settings, params, null);
        }
        return true;
    }

    /**
     * The listener registration exists, but destination changes have no effect.
     */
    @Override
    public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
    }

    /**
     * TCP transport is requested only on the HT path; the QuadaTor path passes an empty option
     * string. The stream address is whatever streamUrl holds at call time. Message 3, 500 ms
     * later, begins CamHandler's check loop, which replays this method every 1000 ms while the
     * player is not in status 1.
     */
    public final void startPlayback() {
        String transportOption = CameraClient.htCameraUsed ? "rtsp_transport=tcp" : "";
        ffmpegWrapper.getInstance().naInitAndPlay(streamUrl, transportOption);
        this.handler.sendEmptyMessageDelayed(3, 500);
    }

}
