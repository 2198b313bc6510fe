/*
 * Stand-in for mobile-ffmpeg's FFprobe.getMediaInformation(path) (com.arthenica.mobileffmpeg, native,
 * not served), under the names the app calls. The probe is handed to Debian's ffprobe, run as a
 * process.
 */
package media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class MediaInfo {
    private final String duration;

    private MediaInfo(String duration) {
        this.duration = duration;
    }

    /**
     * Runs ffprobe on path; a file it cannot read gives a duration of "0.000", and media whose
     * duration ffprobe reports as not available gives none (null).
     */
    public static MediaInfo probe(String path) {
        String text = "";
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", path).redirectErrorStream(true).start();
            p.getOutputStream().close();
            InputStream in = p.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            if (p.waitFor() == 0) {
                text = out.toString(StandardCharsets.UTF_8.name()).trim();
            }
        } catch (IOException e) {
            text = "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (text.equals("N/A")) {
            return new MediaInfo(null);
        }
        double seconds;
        try {
            seconds = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return new MediaInfo("0.000");
        }
        if (Double.isNaN(seconds) || Double.isInfinite(seconds) || seconds < 0) {
            return new MediaInfo("0.000");
        }
        return new MediaInfo(String.format(Locale.ROOT, "%.6f", seconds));
    }

    /** The duration in seconds with six decimals, as ffprobe prints it ("12.345000"), or null. */
    public String getDuration() {
        return duration;
    }
}
