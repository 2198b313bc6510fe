/*
 * Turns encoder progress for one save task into a whole percentage of the clip length and reports
 * it to the task. Once the task is cancelled, each callback cancels the native encode and deletes
 * the task's input and output files.
 */
package app.dvr;

import android.util.Log;

import com.arthenica.mobileffmpeg.Config;

import java.io.File;

import ffmpeg.ProgressCallback;
import ffmpeg.ProgressStats;
import ffmpeg.ReturnCode;

public final class FfmpegProgressListener implements ProgressCallback
{
    public final VideoUtils.SaveVideoTask task;

    public final long durationMs;

    public final void onProgress(ProgressStats progress){
        // Example: time 45000 over durationMs 60000 gives 75.0. The int cast below truncates, so
        // 96.9 becomes 96.
        float percentage = (float)progress.time / (float)this.durationMs * (float)100;
        Log.d("VideoUtils",
                String.format("progress: %d, time: %d %d %f->", Integer.valueOf(progress.progress),
                Integer.valueOf(progress.time), Long.valueOf(this.durationMs), Float.valueOf(percentage)));
        int progressInt = (int)percentage;
        // Percentages above 96 are not reported from here.
        if (progressInt <= 96) {
            VideoUtils.SaveVideoTask.reportProgress(task, new Integer[]{progressInt});
        }

        if (task.isCancelled()) {
            int ret = ReturnCode.CANCEL;
            Config.nativeFFmpegCancel(0L);

            // Delete failures are swallowed so a cancel never throws out of the callback.
            try {
                (new File(task.inputPath)).delete();
                (new File(task.outputPath)).delete();
            } catch (Exception ignored) {
            }
        }
    }

    public FfmpegProgressListener(VideoUtils.SaveVideoTask task,long durationMs) {
        this.task = task;
        this.durationMs = durationMs;
    }
}
