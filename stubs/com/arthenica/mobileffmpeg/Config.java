/*
 * Stand-in for mobile-ffmpeg 4.4 (com.arthenica.mobileffmpeg.Config and FFmpeg, native, not served),
 * under the names the app calls: b = enableStatisticsCallback, a(argv) = FFmpeg.execute,
 * b() = getLastCommandOutput, nativeFFmpegCancel = FFmpeg.cancel. The work is handed to Debian's
 * ffmpeg, run as a process; its "time=" stats feed the callback.
 */
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ffmpeg.ProgressCallback;
import ffmpeg.ProgressStats;
import ffmpeg.ReturnCode;

public class Config {
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static volatile ProgressCallback b;

    private static volatile Process process;
    private static volatile boolean cancelled;
    private static volatile String lastOutput = "";

    /** Runs ffmpeg with argv and returns its exit code: 0 success, 255 cancelled, else failure. */
    public static synchronized int a(String[] argv) {
        cancelled = false;
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(argv));
        StringBuilder output = new StringBuilder();
        Process p = null;
        try {
            p = new ProcessBuilder(command).redirectErrorStream(true).start();
            process = p;
            p.getOutputStream().close();
            if (cancelled) {
                p.destroy();
            }
            Reader in = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() > 0) {
                    output.append(line).append('\n');
                    report(line.toString());
                    line.setLength(0);
                }
            }
            output.append(line);
            int rc = p.waitFor();
            return cancelled ? ReturnCode.CANCEL : rc;
        } catch (IOException e) {
            output.append(e);
            return cancelled ? ReturnCode.CANCEL : 1;
        } catch (InterruptedException e) {
            p.destroy();
            Thread.currentThread().interrupt();
            return ReturnCode.CANCEL;
        } finally {
            process = null;
            lastOutput = output.toString();
        }
    }

    /** The output text of the last run. */
    public static String b() {
        return lastOutput;
    }

    /** Stops the running ffmpeg; a(..) then returns 255. The id is not used (one run at a time). */
    public static void nativeFFmpegCancel(long id) {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    private static void report(String line) {
        ProgressCallback callback = b;
        Matcher time = TIME.matcher(line);
        if (callback == null || !time.find() || time.group(1).length() > 0) {
            return;
        }
        double seconds = Integer.parseInt(time.group(2)) * 3600 + Integer.parseInt(time.group(3)) * 60
                + Double.parseDouble(time.group(4));
        Matcher frame = FRAME.matcher(line);
        int frameNumber = frame.find() ? Integer.parseInt(frame.group(1)) : 0;
        callback.onProgress(new ProgressStats(frameNumber, (int) Math.round(seconds * 1000)));
    }
}
