/*
 * Restarts the camera stream and opens it in ffmpeg for picture playback, over RTSP or HTTP
 * depending on the fragment's flag. Any running ffmpeg session is stopped and pending QuadaTor
 * commands are cleared first.
 */
package app.albums.callbacks;

import android.util.Log;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import generalplus.com.QuadaTorLib.CamWrapper;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment;

public final class StartPictureStreamRunnable implements Runnable {
    public final VideoPlayFragment fragment;

    public StartPictureStreamRunnable(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String streamUrl = fragment.rtspStream
                ? String.format("rtsp://%s:8080/?action=stream", CamWrapper.COMMAND_URL)
                : String.format("http://%s:8080/?action=stream", CamWrapper.COMMAND_URL);

        ffmpegWrapper instance = ffmpegWrapper.getInstance();
        ffmpegWrapper.naStop();
        CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
        CamWrapper.getComWrapperInstance().QuadaTorSendRestartStreaming();
        ffmpegWrapper instance2 = ffmpegWrapper.getInstance();
        ffmpegWrapper.naInitAndPlay(streamUrl, "timeout=-1;stimeout=-1;probesize=4096");

        // The start command for fileIndex is sent four times, 50 ms apart and about 200 ms in all,
        // after ffmpeg has been started; an interrupted sleep is ignored and the loop goes on.
        for (int attempt = 0; attempt < 4; attempt++) {
            CamWrapper.getComWrapperInstance().QuadaTorSendStartPlayback(fragment.fileIndex);
            Log.d("VideoPlayFragment", "QuadaTorSendStartPlayback");
            try {
                Thread.sleep(50L);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
