/*
 * Stand-in for mobile-ffmpeg's Statistics (com.arthenica.mobileffmpeg, not served), under the name
 * the app uses: the frame number and the milliseconds processed, from ffmpeg's stats line.
 */
package ffmpeg;

public class ProgressStats {
    public int progress;
    public int time;

    public ProgressStats(int progress, int time) {
        this.progress = progress;
        this.time = time;
    }
}
