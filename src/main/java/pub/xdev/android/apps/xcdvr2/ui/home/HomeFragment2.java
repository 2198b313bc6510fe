/*
 * Shows a live RTSP video preview from the camera and polls the camera's recording status to drive
 * the recording and audio indicators. onResume registers the fragment as the CameraClient
 * listener. When the camera is already recording, or when onDetected is called with htCameraUsed
 * set, it runs detect(). On success it rebuilds streamUrl and calls onStateChange, which hides the
 * no-device view, shows the picture button and starts the VideoView. It also schedules
 * statusPoller, which queries the camera every 3 s and passes the reply to updateDeviceStatus.
 * onPause unregisters the listener, stops polling and tears the player down; handler is created in
 * onCreateView, and both the poller and onPause depend on it.
 */
package pub.xdev.android.apps.xcdvr2.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import app.camera.CameraHosts;
import app.camera.http.CameraClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import guide.ConnectionGuide;

import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.MainActivity;
import pub.xdev.android.media.xijkplayer.widget.VideoView;

import com.google.android.gms.tasks.OnSuccessListener;

import tv.danmaku.ijk.media.example.widget.media.InfoHudViewHolder;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HomeFragment2
        extends Fragment
        implements View.OnClickListener, CameraClient.RecordingListener
{

    public static final int PLACEHOLDER_CODE = 0;
    /**
     * Built once when the fragment is constructed; onDetected rebuilds it after a successful
     * detect, or switches it to the port 8080 form when htCameraUsed is false.
     */
    public String streamUrl = "rtsp://" + CameraHosts.htHost() + "/";
    public VideoView videoView;
    public View noDeviceView;
    public Button noDeviceButton;
    public ImageView recordingIcon;
    public ImageView audioIcon;
    public ImageButton takePictureButton;

    public FragmentActivity activity;
    public FragmentHandler handler;
    public AnimationDrawable recordingAnimation;

    /**
     * Reposts itself every 3 s whether or not the camera is connected, so polling only stops when
     * handler.removeCallbacks(statusPoller) runs; the query itself is sent only while connected.
     */
    public Runnable statusPoller = new Runnable()
    {

        @Override
        public void run()
        {
            Log.d("HomeFragment2", "getDeviceStatus...");
            if (CameraClient.getInstance(getActivity()).connected) {
                // The reply is cast to String in the success callback, so this query is expected
                // to complete with text that RecordingState can parse.
                Task task = CameraClient.getInstance(getActivity()).queryCommand(3605);
                // Runs on the main-thread executor; updateDeviceStatus still posts its view
                // changes.
                OnSuccessListener callback = reply -> {
                    String result = (String) reply;
                    Log.d("HomeFragment2", "getDeviceStatus: onSuccess");
                    updateDeviceStatus(result);
                };
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
                // Added without an executor, so the failure callback also runs on the main thread
                // and only logs the exception.
                task.addOnFailureListener(new StatusFailureCallback());
            }
            // Rescheduled after the query is sent rather than after the reply arrives, so queries
            // go out every 3 s even if earlier replies are still pending.
            handler.postDelayed(this, 3000L);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        // Without this, onCreateOptionsMenu is not called and the settings menu item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause()
    {
        Log.d("HomeFragment2", "[[onPause]]");
        super.onPause();
        // Cleared only if this fragment is still the registered listener, so a listener set by
        // another component in the meantime is left in place.
        if (CameraClient.getInstance(getActivity()).listener == this) {
            CameraClient.getInstance(getActivity()).listener = null;
        }
        handler.removeCallbacks(statusPoller);
        VideoView view = this.videoView;
        IMediaPlayer mediaPlayer = view.mediaPlayer;
        // The player is stopped, released and nulled before the states are reset to idle, so
        // nothing afterwards can call into a released player; audio focus is abandoned and native
        // profiling ended only when a player existed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            view.mediaPlayer.release();
            view.mediaPlayer = null;
            InfoHudViewHolder hudViewHolder = view.hudViewHolder;
            if (hudViewHolder != null) {
                hudViewHolder.setMediaPlayer(null);
            }
            view.currentState = VideoView.STATE_IDLE;
            view.targetState = VideoView.STATE_IDLE;
            ((AudioManager) view.appContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
            IjkMediaPlayer.native_profileEnd();
        }
        // Runs whether or not a player was present.
        videoView.release(true);
        handler.removeCallbacks(statusPoller);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("HomeFragment2", new StringBuilder("[[onResume]]").append(CameraClient.getInstance(getActivity()).recording).toString());

        // Registered on every pass through onResume(), so this fragment replaces any earlier listener.
        CameraClient.getInstance(getActivity()).listener = this;
        // If the camera reports recording when the fragment comes back, the detect-and-stream path
        // runs immediately instead of waiting for another detection event.
        if (CameraClient.getInstance(getActivity()).recording) {
            onDetected(true);
        }
    }

    @Override
    public void onDetected(boolean connected)
    {
        Log.d("HomeFragment2", "[[onDetected]] " + connected);

        // The connected argument is only logged. The branch depends only on htCameraUsed.
        if (CameraClient.htCameraUsed) {
            // The task completes with an Integer version; the success callback runs on the main
            // thread through TaskExecutors.MAIN_THREAD.
            Task task = CameraClient.getInstance(getActivity()).detect();
            OnSuccessListener callback = reply -> {
                Integer version = (Integer) reply;
                Log.d("HomeFragment2", "HTCam GetVersion: " + version);
                streamUrl = "rtsp://" + CameraHosts.htHost() + "/";
                // Streaming starts only after detect succeeds; on failure the preview stays hidden
                // behind the no-device view.
                onStateChange(2);
            };
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
            task.addOnFailureListener(new VersionFailureCallback());
            // Scheduled right away, not inside the success callback, so status polling begins 3 s
            // later even if detect fails.
            handler.postDelayed(statusPoller, 1000 * 3);
        } else {
            // In this branch only the URL changes; no stream is started and no polling is
            // scheduled here.
            streamUrl = "rtsp://" + CameraHosts.gp + ":8080/";
        }
    }

    @Override
    public void onClick(View v)
    {
        // The whole no-device area and its image button share this handler, so a tap on either
        // starts a connection attempt.
        if (v.equals(noDeviceView) || v.equals(noDeviceButton)) {
            // Smart connect is used only on Android 10 (API 29) or later and only when the
            // preference is on (default false). The cast requires the host activity to be
            // MainActivity; otherwise the connection guide is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("prefs.smartconnect", false)) {
                ((MainActivity) getActivity()).connectDevice();
            } else {
                ConnectionGuide.show(getActivity(), getResources().getString(R.string.action_next_text),
                        getResources().getString(R.string.action_back_text));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity = getActivity();
        View root = inflater.inflate(R.layout.fragment_home2, container, false);
        videoView = root.findViewById(R.id.video_view);
        noDeviceView = root.findViewById(R.id.no_device);
        // Starts visible and stays visible until onStateChange hides it after a successful detect.
        noDeviceView.setVisibility(View.VISIBLE);
        noDeviceButton = root.findViewById(R.id.no_device_image);
        noDeviceButton.setOnClickListener(this);
        recordingIcon = root.findViewById(R.id.icon_recording);
        audioIcon = root.findViewById(R.id.icon_audio);
        // Alternates a red dot and a transparent frame for 500 ms each and loops, giving one blink
        // cycle every 1000 ms.
        recordingAnimation = new AnimationDrawable();
        recordingAnimation.addFrame(getResources().getDrawable(R.drawable.ic_fiber_manual_record_red_24dp), 500);
        recordingAnimation.addFrame(new ColorDrawable(Color.TRANSPARENT), 500);
        recordingAnimation.setOneShot(false);
        // Both indicators stay hidden until a status reply reports video or audio recording.
        recordingIcon.setVisibility(View.INVISIBLE);
        audioIcon.setVisibility(View.INVISIBLE);
        takePictureButton = root.findViewById(R.id.takePicture);
        takePictureButton.setVisibility(View.INVISIBLE);
        ImageButton switchCamera = root.findViewById(R.id.switchCamera);
        // Created on the thread running onCreateView, so posted runnables and messages run on that
        // thread's looper; statusPoller and onPause both use this field.
        handler = new FragmentHandler();
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.action_settings) {
            Bundle args = new Bundle();
            NavHostFragment.findNavController(this).navigate(R.id.navigation_settings, args, null);
        }
        // Returns true for every item, so the menu event is always treated as handled.
        return true;
    }

    // ----

    private void updateDeviceStatus(String response)
    {
        Log.d("HomeFragment2", "updateDeviceStatus");
        // A null result means the reply could not be parsed; the indicators then keep their
        // previous state.
        CameraClient.RecordingState state =
                CameraClient.RecordingState.parseRecordingState(response);
        // getActivity() is null once the fragment is detached, and then the reply is dropped
        // instead of touching views.
        if (state != null && getActivity() != null) {
            final boolean videoRecording = state.recVideo ;
            // The flags are copied into finals before posting, so each posted update uses the
            // value parsed from this reply.
            getActivity().runOnUiThread(() -> {
                recordingIcon.setVisibility(videoRecording ?
                                View.VISIBLE : View.INVISIBLE);
                recordingIcon.setActivated(videoRecording);
            });
            handler.postDelayed(() -> {
            }, 1000);
            final boolean audioRecording = state.recAudio;
            getActivity().runOnUiThread(() -> {
                audioIcon.setVisibility(audioRecording ?
                                View.VISIBLE : View.INVISIBLE);
                audioIcon.setActivated(audioRecording);
            });
        }
    }

    /**
     * Messages are handled on the looper of the thread that built the handler; what 2 restarts
     * streaming with the current streamUrl.
     */
    public final class FragmentHandler
            extends Handler
    {

        @Override
        public void handleMessage(Message message)
        {
            CameraClient camera = CameraClient.instance;
            switch (message.what) {
                default:
                    break;

                case 0:
                    message.getData();
                    break;

                case 2:
                    Log.d("HomeFragment2", "startStreaming");
                    videoView.setVideoPath(streamUrl);
                    videoView.start();
                    break;

                case 5:
                    Log.d("HomeFragment2", "startPreview");
                    break;
            }
            // When htCameraUsed is false, every handled message queues message 2 again after 1
            // s. After that, streaming restarts once a second until the queue is cleared.
            if (CameraClient.htCameraUsed) {
                Log.w("HomeFragment2", "E_PlayerStatus_Stoped/E_PlayerStatus_Stoping");
            } else {
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }

    }

    /**
     * The state argument is only logged. View visibility changes are posted to the UI thread, but
     * the stream starts on the calling thread.
     */
    private void onStateChange(int state)
    {
        Log.d("HomeFragment2", "onStateChange: " + state);
        // Posted to the UI thread because this is also called from task callbacks; the stream
        // start below runs on the calling thread.
        activity.runOnUiThread(() -> {
            noDeviceView.setVisibility(View.GONE);
        });

        getActivity().runOnUiThread(() -> {
            takePictureButton.setVisibility(View.VISIBLE);
        });

        // Only the htCameraUsed path starts video here; the other path only logs.
        if (CameraClient.htCameraUsed) {
            Log.d("HomeFragment2", "startStreaming");
            videoView.setVideoPath(streamUrl);
            videoView.start();
        } else {
            Log.d("HomeFragment2", "startPreview");
        }
    }
}
