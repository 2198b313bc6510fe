/*
 * Restarts the camera stream for video playback and opens it in ffmpeg. Unlike the picture path,
 * it leaves pending QuadaTor commands in place and sends the start command only once.
 */
package app.albums.callbacks;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import generalplus.com.QuadaTorLib.CamWrapper;

import pub.xdev.android.apps.xcdvr2.ui.albums.VideoPlayFragment;

public final class StartStreamRunnable implements Runnable {
    public final VideoPlayFragment fragment;

    public StartStreamRunnable(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // With rtspStream the scheme is rtsp, otherwise http. Host and port 8080 are the same
        // either way.
        String streamUrl = fragment.rtspStream
                ? String.format("rtsp://%s:8080/?action=stream", CamWrapper.COMMAND_URL)
                : String.format("http://%s:8080/?action=stream", CamWrapper.COMMAND_URL);
        ffmpegWrapper instance = ffmpegWrapper.getInstance();
        ffmpegWrapper.naStop();
        // Restart and start-playback for fileIndex are sent before ffmpeg opens the stream, with
        // the same ffmpeg options as the picture path.
        CamWrapper.getComWrapperInstance().QuadaTorSendRestartStreaming();
        CamWrapper.getComWrapperInstance().QuadaTorSendStartPlayback(fragment.fileIndex);
        ffmpegWrapper instance2 = ffmpegWrapper.getInstance();
        ffmpegWrapper.naInitAndPlay(streamUrl, "timeout=-1;stimeout=-1;probesize=4096");
    }
}
