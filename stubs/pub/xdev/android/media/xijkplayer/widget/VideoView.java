/*
 * Stand-in for the ijkplayer video widget (pub.xdev.android.media.xijkplayer.widget.VideoView over
 * tv.danmaku.ijk.media.player, native), which cannot be had. It decodes nothing: start opens a stand-in
 * player on the path it was given, and the state fields say whether it plays.
 */
package pub.xdev.android.media.xijkplayer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.example.widget.media.InfoHudViewHolder;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoView extends FrameLayout {
    /** The widget's states: idle 0, playing 3. */
    public static final int STATE_IDLE = 0, STATE_PLAYING = 3;
    public String videoPath;
    public IMediaPlayer mediaPlayer;
    public InfoHudViewHolder hudViewHolder;
    public int currentState = STATE_IDLE;
    public int targetState = STATE_IDLE;
    public Context appContext;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /** Opens a player on the path (with the audio focus) and plays it. */
    public void start() {
        if (videoPath == null) {
            return;
        }
        if (mediaPlayer == null) {
            IjkMediaPlayer player = new IjkMediaPlayer(videoPath);
            ((AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            player.start();
            mediaPlayer = player;
        }
        currentState = STATE_PLAYING;
        targetState = STATE_PLAYING;
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
        if (clearTargetState) {
            targetState = STATE_IDLE;
        }
    }
}
