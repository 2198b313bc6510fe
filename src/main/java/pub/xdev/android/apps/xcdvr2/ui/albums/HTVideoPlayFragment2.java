package pub.xdev.android.apps.xcdvr2.ui.albums;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.o_2;

import com.google.android.exoplayer2.ui.PlayerView;

import d4.q_2;

import e.h_2;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.io.File;
import java.util.Collections;

import p2.c1;
import p2.h0_2;
import p2.i0_2;
import p2.i_2;
import p2.u0_2;

import p3.w_2;

import app.camera.CameraManager;
import app.albums.callbacks.PlayerStarter;
import app.albums.callbacks.PlayerStateListener;
import app.quadator.CameraController;

public class HTVideoPlayFragment2 extends o_2 implements CameraManager.CameraCallback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int RESIZE_MODE_FIT;

    static {
        RESIZE_MODE_FIT = 0;
    }

    public boolean downloadNotified;

    // Control dispatcher that ignores seek requests
    public final class SeekDisabledDispatcher extends i_2 {
        @Override
        public final boolean a(u0_2 player, int windowIndex, long positionMs) {
            // Returning false rejects every seek, so the player controls cannot move the position.
            return false;
        }
    }


    public boolean prepared = false;
    public boolean downloading = false;

    public HTVideoPlayFragment2() {
        downloadNotified = false;
        prepared = false;
        downloading = false;
        // The dispatcher must exist before G hands it to the player view.
        controlDispatcher = new SeekDisabledDispatcher();
        playWhenReady = true;
    }


    public PlayerView playerView;
    public c1 player;

    public SeekDisabledDispatcher controlDispatcher;

    public boolean playWhenReady;
    public Uri fileUri;
    public String fileName;
    public int fileIndex;
    public String fileType;
    public String filePath;

    @Override
    public final View G(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("HTVideoPlayFragment2", "[[onCreateView]]");
        View view = layoutInflater.inflate(pub.xdev.android.apps.dvr2021.R.layout.fragment_videoplay, container, false);
        playerView = (PlayerView) view.findViewById(pub.xdev.android.apps.dvr2021.R.id.video_player_view);
        // Failures while building the player are only logged; the view is still returned.
        try {
            player = new c1.a_2(p()).a();
            playerView.setResizeMode(RESIZE_MODE_FIT);
            playerView.setPlayer(player);
            player.X(new r2.d(3, 1));
            playerView.setControlDispatcher(controlDispatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public final void N() {
        K = true;
        Log.e("HTVideoPlayFragment2", "[[onPause]]");
        player.a0();
        // Stop the camera transfer on leaving the screen: clear queued commands first, then abort,
        // then mark the download over.
        if (downloading) {
            if (downloading) {
                CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
                CamWrapper.getComWrapperInstance().QuadaTorAbort(0);
                downloading = false;
            }
        }
    }

    @Override
    public final void Q() {
        K = true;
        Log.d("HTVideoPlayFragment2", "[[onResume]]");
        BaseBundle arguments = l;
        int fileFlag = arguments.getInt("FileFlag", 0);
        fileIndex = arguments.getInt("FileIndex", 0);
        fileName = arguments.getString("FileName");
        fileType = arguments.getString("type");
        Log.d("HTVideoPlayFragment2", "filename: " + fileName);
        Log.d("HTVideoPlayFragment2", "fileId: " + fileIndex);
        Log.d("HTVideoPlayFragment2", "fileType: " + fileType);

        filePath = "/sdcard/XCDVR2/"+fileName;
        filePath = (CameraController.storageDir+"/"+fileName);
         // Only this assignment takes effect, so playback streams from the host: EVENT folder for
         // "event" clips, VIDEO otherwise. The "type" argument must be present, or equals throws.
         filePath = (fileType.equals("event") ? "http://192.168.1.254/DCIM/EVENT/" : "http://192.168.1.254/DCIM/VIDEO/") + fileName;
        fileUri = Uri.fromFile(new File(filePath));
        // fromFile would turn the http URL into a file: URI; parse keeps it a network address.
        fileUri = Uri.parse(filePath);

        String title = fileName;
        if(!TextUtils.isEmpty(title)){
            ((h_2) p()).r().t(title);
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
        try {
            mp.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the error handled, so MediaPlayer skips onCompletion.
        return true;
    }


    public final void loadMedia() {
        Uri videoUri = fileUri;
        // Create the MediaSource.
        try {
            q_2 dataSourceFactory = new q_2(p(), "XAgent");
            w_2.b_2 mediaSourceFactory = new w_2.b_2(dataSourceFactory);
            Collections.emptyList();
            Collections.emptyMap();
            // With a null fileUri the item carries no URI to play.
            h0_2 mediaItem =
                    new h0_2(
                            "",
                            new h0_2.c_2(
                                    0,
                                    Long.MIN_VALUE,
                                    false,
                                    false,
                                    false),
                            videoUri == null ? null : new h0_2.f_2(
                                    videoUri,
                                    null,
                                    null,
                                    null,
                                    Collections.emptyList(),
                                    null,
                                    Collections.emptyList(),
                                    null),

                            new h0_2.e_2(
                                    -9223372036854775807L,
                                    -9223372036854775807L,
                                    -9223372036854775807L,
                                    -3.4028235E38F,
                                    -3.4028235E38F),
                            i0_2.i);
            // Create a Media source with these items
            w_2 mediaSource = mediaSourceFactory.a(mediaItem);

            player.Q(mediaSource);
            player.a();
            player.e(true);
            player.d_3.t(new PlayerStateListener(this));

        } catch (Exception e) {
            // Setup failures are only logged; the play-state block below still runs.
            e.printStackTrace();
        }

        try {
            // playWhenReady starts true from the constructor.
            if (playWhenReady) {
                if (player != null) {
                    player.i(player.M(), 0);
                }
                player.e(true);
            } else {
                player.e(!player.k());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Set even when setup threw, which stops onStatusChanged from posting PlayerStarter.
        prepared = true;
    }

    @Override
    public final void B(Bundle savedInstanceState) {
        K = true;
    }

    @Override
    public final void E(Bundle bundle) {
        super.E(bundle);
        p().getWindow().addFlags(128);
        p().setRequestedOrientation(4);
    }

    @Override
    public final void onDataReceived(int streamIndex, String type) {
       Log.d("HTVideoPlayFragment2", String.format("Downloaded: %d-%s(%s)", streamIndex, "", type));
    }

    @Override
    public final void onStatusChanged(int count) {
        Log.d("HTVideoPlayFragment2", String.format("Downloading: %d-%d-%d",  count,    0,   0));

        // Counts 1 to 99 mark a transfer in progress and exactly 100 ends it; zero, negative or
        // larger counts leave the flag as it was.
        if (count > 0 && count < 100) {
            downloading = true;
        } else if (count == 100) {
            downloading = false;
        }

        if (count >= 1) {
            if (!prepared) {
                // downloadNotified keeps PlayerStarter from being posted more than once per
                // instance; it runs on the UI thread after data starts arriving and before
                // loadMedia has finished.
                if (!downloadNotified) {
                    p().runOnUiThread(new PlayerStarter(this));
                    downloadNotified = true;
                }
            }
        }
    }

}
