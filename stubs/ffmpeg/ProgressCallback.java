/*
 * Stand-in for mobile-ffmpeg's StatisticsCallback (com.arthenica.mobileffmpeg, not served), under the
 * name the app uses; called by com.arthenica.mobileffmpeg.Config while ffmpeg runs.
 */
package ffmpeg;

public interface ProgressCallback {
    void onProgress(ProgressStats stats);
}
