/*
 * Stand-in for the video widget xandroid.widget.VideoView (ffmpeg-backed, not to be had). Only its
 * two listener interfaces are used (app.player.VideoPlayer); nothing creates the widget.
 */
package xandroid.widget;

public class VideoView {
    public interface PlayerCompletionListener {
        void onCompletion();
    }

    public interface PlayerStopListener {
        void onStop();
    }
}
