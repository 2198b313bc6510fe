/*
 * Stand-in for the ijkplayer video widget (pub.xdev.android.media.xijkplayer.widget.VideoView over
 * tv.danmaku.ijk.media.player, native), which cannot be had. It decodes nothing: it records the path
 * it was given and whether it was asked to play.
 */
package pub.xdev.android.media.xijkplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    public String videoPath;
    public boolean playing;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void start() {
        playing = videoPath != null;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void release(boolean clearTargetState) {
        playing = false;
        if (clearTargetState) {
            videoPath = null;
        }
    }
}
