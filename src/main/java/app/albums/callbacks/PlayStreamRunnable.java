/*
 * Starts playback in a VideoPlayFragment through the ffmpeg wrapper. An empty fileUrl means live
 * camera streaming: the fragment's status handler is registered, streaming mode is set with a
 * buffering time of 40, and picture or video streaming starts on a new thread depending on
 * fileFlag. A non-empty fileUrl turns streaming off and plays that URL directly on the calling
 * thread.
 */
package app.albums.callbacks;

import android.util.Log;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import generalplus.com.QuadaTorLib.CamWrapper;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment;

public final class PlayStreamRunnable implements Runnable {
    public final VideoPlayFragment fragment;

    public PlayStreamRunnable(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ffmpegWrapper instance = ffmpegWrapper.getInstance();
        ffmpegWrapper.naStatus();
        if (fragment.fileUrl.isEmpty()) {
            CamWrapper.getComWrapperInstance().SetViewHandler(fragment.statusHandler, 0);
            ffmpegWrapper instance2 = ffmpegWrapper.getInstance();
            ffmpegWrapper.naSetStreaming(true);
            ffmpegWrapper instance3 = ffmpegWrapper.getInstance();
            long bufferingTime = 40;
            ffmpegWrapper.naSetBufferingTime(bufferingTime);
            // Only flag 2 selects the picture stream; any other value streams video.
            if (fragment.fileFlag == 2) {
                Log.d("VideoPlayFragment", "playPictureStreaming");
                new Thread(new StartPictureStreamRunnable(fragment)).start();
                return;
            } else {
                new Thread(new StartStreamRunnable(fragment)).start();
                return;
            }
        }
        ffmpegWrapper instance4 = ffmpegWrapper.getInstance();
        ffmpegWrapper.naSetStreaming(false);
        ffmpegWrapper instance5 = ffmpegWrapper.getInstance();
        ffmpegWrapper.naInitAndPlay(fragment.fileUrl, "");
    }
}
