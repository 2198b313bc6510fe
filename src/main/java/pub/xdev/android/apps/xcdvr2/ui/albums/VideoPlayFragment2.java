/*
 * Plays a clip from the camera by asking the camera library for the file's raw data and reacting
 * to its progress reports. onResume reads the "FileName" and "FileIndex" arguments, shows a
 * loading dialog, sets the library's download directory, registers this fragment as the
 * CameraManager callback and sends the request, keeping the returned command id. onStatusChanged
 * tracks whether a download is under way and hands playback setup to a PlayerSetupRunnable on the
 * UI thread. onPause undoes this: it stops the player, resets the flags, drops the callback and
 * aborts an unfinished download by its command id. The ExoPlayer is built in onCreateView and
 * released in onDestroyView, so it outlives pause and resume.
 */
package pub.xdev.android.apps.xcdvr2.ui.albums;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.albums.callbacks.PlayerSetupRunnable;

import app.camera.CameraManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import generalplus.com.QuadaTorLib.CamWrapper;

import app.quadator.CameraController;

import java.io.File;

import pub.xdev.android.apps.dvr2021.R;

public class VideoPlayFragment2 extends Fragment implements CameraManager.CameraCallback, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    public PlayerView playerView;
    /**
     * Built in onCreateView and released in onDestroyView; onPause only stops it.
     */
    public SimpleExoPlayer player;
    /**
     * Id returned by QuadaTorSendGetFileRawdata in onResume; onPause passes it to QuadaTorAbort.
     */
    public int commandId;
    public String fileName;
    public int fileIndex;
    public String filePath;

    /**
     * File Uri for the clip in CameraController.storageDir: a storageDir of "/x" and a fileName of
     * "a.mp4" give "/x/a.mp4".
     */
    public Uri fileUri;

    /**
     * Set once playback setup has been posted, so later progress reports do not post it again;
     * onPause clears it.
     */
    public boolean downloadStarted = false;
    /**
     * While true, onStatusChanged posts no playback setup; onPause clears it.
     */
    public boolean stopped = false;
    /**
     * True while reported progress is strictly between 0 and 100; onPause reads it to decide
     * whether the request must be aborted.
     */
    public boolean downloading = false;
    /**
     * Created on the first resume and then reused; dismissed in onPause.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Refuses seek requests from the player view's controls: dispatchSeekTo returns false and
     * never calls seekTo on the player.
     */
    public final class NoOpControlDispatcher extends DefaultControlDispatcher {
        @Override
        public final boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            return false;
        }
    }

    public NoOpControlDispatcher controlDispatcher = new NoOpControlDispatcher();
    public boolean autoPlay = true;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("VideoPlayFragment2", "[[onCreateView]]");
        View root = inflater.inflate(R.layout.fragment_videoplay, container, false);

        playerView = root.findViewById(R.id.video_player_view);
        try {
            player = new SimpleExoPlayer.Builder(getActivity()).build();
            // RESIZE_MODE_FIT scales the video to fit inside the view and keeps its aspect ratio.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            playerView.setPlayer(player);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();
            // Passing true lets ExoPlayer request and handle audio focus for this player.
            player.setAudioAttributes(audioAttributes, true);
            playerView.setControlDispatcher(controlDispatcher);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("VideoPlayFragment2", "[[onPause]]");

        player.stop();
        downloadStarted = false;
        stopped = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Without a callback, late progress reports no longer reach a paused fragment.
        CameraManager.getInstance().callback = null;

        // Only a download that has started and not reached 100 percent is aborted; its queue is
        // cleared first and then its command is aborted by the stored id.
        if (downloading) {
            if (downloading) {
                CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
                CamWrapper.getComWrapperInstance().QuadaTorAbort(commandId);
                downloading = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoPlayFragment2", "[[onResume]]");

        Bundle args = getArguments();
        int fileFlag = args.getInt("FileFlag", 0);
        fileIndex = args.getInt("FileIndex", 0);
        fileName = args.getString("FileName");
        Log.d("VideoPlayFragment2", "filename: " + fileName);
        Log.d("VideoPlayFragment2", "fileId: " + fileIndex);
        filePath = "/sdcard/XCDVR2/" + fileName;
        // Path and Uri are built from the same directory that is passed to
        // SetQuadaTorSetDownloadPath below.
        filePath = CameraController.storageDir + "/" + fileName;
        fileUri = Uri.fromFile(new File(filePath));
        // The action bar title is changed only when a file name was passed.
        if (!TextUtils.isEmpty(fileName)) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fileName);
        }
        int fileId = fileIndex;
        String message = getString(R.string.loading);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
        }
        progressDialog.show();
        CamWrapper cam = CamWrapper.getComWrapperInstance();
        cam.SetQuadaTorSetDownloadPath(CameraController.storageDir);

        // The callback is registered before the request is sent, so the first progress report
        // already reaches this fragment.
        CameraManager.getInstance().callback = this;
        CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
        // Pending commands are dropped first, then the raw data of the file at FileIndex is
        // requested.
        this.commandId = CamWrapper.getComWrapperInstance().QuadaTorSendGetFileRawdata(fileId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen stays on while this fragment's activity shows the clip.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // SCREEN_ORIENTATION_SENSOR lets the activity turn with the device.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * CameraCallback implementation
     */

    @Override
    public void onDataReceived(int index, String path) {
        Log.d("VideoPlayFragment2", String.format("Downloaded: %d-%s(%s)", index, "", path));
    }

    @Override
    public void onStatusChanged(int downloadPercent) {
        Log.d("VideoPlayFragment2", String.format("Downloading: %d-%d-%d", downloadPercent, 0, 0));
        // A report of 50 sets downloading, 100 clears it, and 0 leaves it as it was.
        if (downloadPercent > 0 && downloadPercent < 100) {
            downloading = true;
        } else if (downloadPercent == 100) {
            downloading = false;
        }
        // Playback setup is posted to the UI thread only once, at the first report of at least 1
        // percent, and not at all while stopped is set. Both are cleared only by onPause in this
        // class.
        if (downloadPercent >= 1 && !stopped && !downloadStarted) {
            getActivity().runOnUiThread(new PlayerSetupRunnable(this));
            downloadStarted = true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int currentPosition = mp.getCurrentPosition();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int currentPosition = mp.getCurrentPosition();

        try {
            mp.reset();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return true;
    }
}
