/*
 * Streams one recorded video from the camera host in an ExoPlayer view with scrubbing turned off.
 * onCreateView builds the player and attaches it with a dispatcher that refuses seeks. Each
 * onResume rebuilds the HTTP URL from the arguments and calls loadMedia, which prepares a
 * progressive source and starts playback. onPause stops the player, and onDestroyView releases it.
 * As a camera callback, onStatusChanged keeps a download flag that onPause uses to clear and abort
 * camera commands, and it posts PlayerStarter to the UI thread once while the player is
 * unprepared.
 */
package pub.xdev.android.apps.xcdvr2.ui.albums;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.io.File;
import java.util.Collections;

import app.camera.CameraHosts;
import app.camera.CameraManager;
import app.albums.callbacks.PlayerStarter;
import app.albums.callbacks.PlayerStateListener;
import app.quadator.CameraController;

import pub.xdev.android.apps.dvr2021.R;

public class HTVideoPlayFragment2 extends Fragment implements CameraManager.CameraCallback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Set once PlayerStarter has been posted, so later progress reports post nothing more.
     */
    public boolean downloadNotified;

    // Control dispatcher that ignores seek requests
    public final class SeekDisabledDispatcher extends DefaultControlDispatcher {
        @Override
        public final boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            return false;
        }
    }


    /**
     * Set at the end of loadMedia; while it is false, onStatusChanged may post PlayerStarter.
     */
    public boolean prepared = false;
    /**
     * True between a progress report of 1 to 99 and one of 100; onPause aborts camera commands
     * only while it is set.
     */
    public boolean downloading = false;

    public HTVideoPlayFragment2() {
        downloadNotified = false;
        prepared = false;
        downloading = false;
        // The dispatcher must exist before onCreateView hands it to the player view.
        controlDispatcher = new SeekDisabledDispatcher();
        playWhenReady = true;
    }


    public PlayerView playerView;
    public SimpleExoPlayer player;

    public SeekDisabledDispatcher controlDispatcher;

    /**
     * Chooses in loadMedia between restarting playback from zero and inverting the current play
     * state.
     */
    public boolean playWhenReady;
    public Uri fileUri;
    public String fileName;
    public int fileIndex;
    public String fileType;
    public String filePath;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("HTVideoPlayFragment2", "[[onCreateView]]");
        View view = inflater.inflate(R.layout.fragment_videoplay, container, false);
        playerView = (PlayerView) view.findViewById(R.id.video_player_view);
        try {
            player = new SimpleExoPlayer.Builder(getActivity()).build();
            // Fit mode keeps the video's aspect ratio inside the view and leaves bars on the spare
            // sides.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            playerView.setPlayer(player);
            // Passing true lets ExoPlayer request audio focus and pause or duck when another app
            // takes it.
            player.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build(), true);
            playerView.setControlDispatcher(controlDispatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.e("HTVideoPlayFragment2", "[[onPause]]");
        // Stopping keeps the player for reuse; the next onResume prepares a fresh source through
        // loadMedia.
        player.stop();
        if (downloading) {
            if (downloading) {
                CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
                CamWrapper.getComWrapperInstance().QuadaTorAbort(0);
                downloading = false;
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Release pairs with the builder in onCreateView; a recreated view builds a new player.
        player.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("HTVideoPlayFragment2", "[[onResume]]");
        BaseBundle arguments = getArguments();
        int fileFlag = arguments.getInt("FileFlag", 0);
        fileIndex = arguments.getInt("FileIndex", 0);
        fileName = arguments.getString("FileName");
        fileType = arguments.getString("type");
        Log.d("HTVideoPlayFragment2", "filename: " + fileName);
        Log.d("HTVideoPlayFragment2", "fileId: " + fileIndex);
        Log.d("HTVideoPlayFragment2", "fileType: " + fileType);

        filePath = "/sdcard/XCDVR2/"+fileName;
        filePath = (CameraController.storageDir+"/"+fileName);
         filePath = (fileType.equals("event") ? "http://" + CameraHosts.ht + "/DCIM/EVENT/" : "http://" + CameraHosts.ht + "/DCIM/VIDEO/") + fileName;
        fileUri = Uri.fromFile(new File(filePath));
        // Parsing keeps the http scheme, so the player reads the video over the network.
        fileUri = Uri.parse(filePath);

        String title = fileName;
        if(!TextUtils.isEmpty(title)){
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
        loadMedia();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.getCurrentPosition();
    }

    @Override
    public final boolean onError(MediaPlayer mp, int error, int extra) {
        mp.getCurrentPosition();
        // Reset returns the MediaPlayer to its idle state, and returning true marks the error as
        // handled so onCompletion is not called.
        try {
            mp.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    public final void loadMedia() {
        Uri videoUri = fileUri;
        // Create the MediaSource.
        try {
            // The default factory serves http URIs through its HTTP source and sends XAgent as the
            // user agent.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), "XAgent");
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            Collections.emptyList();
            Collections.emptyMap();
            MediaItem mediaItem = new MediaItem.Builder().setUri(videoUri).build();
            // Create a Media source with these items
            ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

            // With play-when-ready set, playback starts as soon as enough data is buffered; a
            // listener built with this fragment is added afterwards.
            player.setMediaSource(mediaSource);
            player.prepare();
            player.setPlayWhenReady(true);
            player.addListener(new PlayerStateListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (playWhenReady) {
                if (player != null) {
                    // The dispatcher only screens seeks from the on-screen controls, so this
                    // direct call still moves playback to the start of the current window.
                    player.seekTo(player.getCurrentWindowIndex(), 0);
                }
                player.setPlayWhenReady(true);
            } else {
                // Otherwise the play state is inverted, pausing a playing video or resuming a
                // paused one.
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Set after both blocks whether or not they threw, which stops onStatusChanged from
        // posting PlayerStarter from then on.
        prepared = true;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public final void onDataReceived(int index, String path) {
       // For index 3 and path /v.mp4 the log reads Downloaded: 3-(/v.mp4), with the middle field
       // always empty.
       Log.d("HTVideoPlayFragment2", String.format("Downloaded: %d-%s(%s)", index, "", path));
    }

    @Override
    public final void onStatusChanged(int percent) {
        Log.d("HTVideoPlayFragment2", String.format("Downloading: %d-%d-%d",  percent,    0,   0));

        // Values 1 to 99 mark a transfer in progress and exactly 100 ends it; zero, negative or
        // larger values leave the flag as it was.
        if (percent > 0 && percent < 100) {
            downloading = true;
        } else if (percent == 100) {
            downloading = false;
        }

        // A report of 40 sets downloading and, on the first report before loadMedia has finished,
        // posts PlayerStarter to the UI thread once; a report of 0 does neither.
        if (percent >= 1) {
            if (!prepared) {
                if (!downloadNotified) {
                    getActivity().runOnUiThread(new PlayerStarter(this));
                    downloadNotified = true;
                }
            }
        }
    }
}
