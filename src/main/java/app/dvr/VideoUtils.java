/*
 * Moves finished photos and recordings into the device's shared media collection, and converts
 * recordings to MP4 in the background. saveToAlbum picks its route by API level: on Android 10 and
 * later it inserts a MediaStore row and streams the file into it; on older versions it copies with
 * copyFile and triggers a media scan. SaveVideoTask reads the input's duration, gives Config a
 * progress listener built from it, splits a quoted command line into arguments and passes them to
 * Config.a. On a zero result it deletes the input and copies the temporary output to the requested
 * path, and copyFile deletes its own source once the copy succeeds.
 */
package app.dvr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.arthenica.mobileffmpeg.Config;

import ffmpeg.ReturnCode;

import app.media.MediaScanner;
import media.MediaInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class VideoUtils {
    public static final int[] riffHeader = {0x52, 0x49, 0x46, 0x46, 0, 0, 0, 0, 0x41, 0x56, 0x49, 0x20};

    static {
        try {
            new SimpleDateFormat("kk:mm:ss", Locale.getDefault()).parse("00:00:00");
        } catch (ParseException e) {
            Log.i("mobile-ffmpeg", "Preparing duration reference failed.", e);
        }
    }

    /**
     * Returns true once the file has reached the shared collection, and false otherwise. First the
     * output name is normalized: ".jpeg" becomes ".jpg", and ".mov" or ".avi" becomes ".mp4", so
     * "clip.avi" is saved as "clip.mp4". The title has those same extensions removed so that it
     * can serve as a display name.
     */
    public static boolean saveToAlbum(FragmentActivity activity, String inputFile, String outputFile, String title) {
        boolean res = false;
        // outputFile must not be null here, because replace is called on it.
        outputFile = outputFile.replace(".jpeg", ".jpg")
                .replace(".mov", ".mp4")
                .replace(".avi", ".mp4");

        if (title != null) {
            title = title.replace(".jpg", "").replace(".jpeg", "").replace(".mov", "").replace(".avi", "");
        }

        Log.e("XTEST", String.format("saveToAlbum %s %s %s", inputFile, outputFile, title));

        // On this branch outputFile is not used: the item goes to DCIM/DVR2021 and takes the title
        // as its display name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only a .jpg or .jpeg suffix on the input makes the item an image; every other input,
            // including .avi or .mov, is filed as video/mp4.
            boolean isImage = inputFile.endsWith(".jpg") || inputFile.endsWith(".jpeg");
            String mimeType = isImage ? "image/jpeg" : "video/mp4";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/DVR2021");
            ContentResolver contentResolver = activity.getContentResolver();
            // insert returns the Uri of the new row, and openOutputStream then writes the bytes
            // into that row.
            Uri imageUri = contentResolver.insert(isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            OutputStream fos = null;

            try {
                fos = contentResolver.openOutputStream(imageUri);
                try {
                    InputStream in = new FileInputStream(inputFile);
                    // Copy the bits from input stream to output stream
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    in.close();
                    fos.flush();
                    fos.close();

                    // The source is deleted only after the copy has finished and both streams are
                    // closed. If the copy fails, the source stays in place and res stays false.
                    File f = new File(inputFile);
                    f.delete();

                    res = true;
                } catch (FileNotFoundException ex) {
                    Log.e("VideoUtils", ex.getMessage());
                } catch (Exception e) {
                    Log.e("VideoUtils", e.getMessage());
                }
            } catch (FileNotFoundException e) {
                // Only a FileNotFoundException from openOutputStream reaches this catch, and res
                // stays false.
                e.printStackTrace();
            }

        } else {
            // When there is no output path, the input is scanned in place and not moved.
            if (TextUtils.isEmpty(outputFile)) {
                if (inputFile != null) {
                    MediaScanner.scanFile(activity, inputFile);
                    res = true;
                }
            } else {
                if (copyFile(inputFile, outputFile)) {
                    if (inputFile != null) {

                        File f = new File(inputFile);
                        f.delete();

                        // The scan points at the new location, so the moved file shows up in the
                        // media collection.
                        MediaScanner.scanFile(activity, outputFile);
                        res = true;
                    }
                } else {
                    Log.e("XTEST", "save failed " + inputFile + outputFile);
                }
            }
        }

        return res;
    }


    /**
     * Moves a file rather than copying it. An existing regular file at outputPath is removed
     * first, the input is streamed across in 1 KB chunks, and inputPath is deleted after both
     * streams are closed. Any exception is logged and gives false; a failure partway through can
     * leave a partly written output and keeps the input.
     */
    public static boolean copyFile(String inputPath, String outputPath) {
        boolean res = false;
        try {
            File f = new File(outputPath);
            if (f.exists() && f.isFile()) {
                f.delete();
            }
            InputStream in = new FileInputStream(inputPath);
            OutputStream out = new FileOutputStream(outputPath);
            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();

            File fi = new File(inputPath);
            fi.delete();

            res = true;
        } catch (FileNotFoundException ex) {
            Log.e("VideoUtils", ex.getMessage());
        } catch (Exception e) {
            Log.e("VideoUtils", e.getMessage());
        }
        return res;
    }

    /**
     * params are the input path, the output path, an optional option and an optional combination
     * flag. The task returns 0 on success, -1 when the input does not exist, -2 when the final
     * copy fails, and otherwise the nonzero rc.
     */
    public static class SaveVideoTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Lets code outside the task publish progress. The values array is cast to Integer[] to
         * match the task's progress type.
         */
        public static void reportProgress(SaveVideoTask saveVideoTask, Object... values) {
            saveVideoTask.publishProgress((Integer[]) values);
        }

        /**
         * Set to outputPath only after a successful copy; in every other case it stays null.
         */
        public String resultPath = null;

        public String inputPath;
        public String outputPath;
        public String option;

        @Override
        public final Integer doInBackground(String[] params) {
            Log.d("VideoUtils", "params: " + Arrays.toString(params));

            inputPath = params[0];
            outputPath = params[1];
            option = params.length > 2 ? params[2] : null;
            // A missing fourth parameter, or any value other than "true", gives false.
            boolean modeCombination = params.length >= 4 && Boolean.valueOf(params[3]);
            // The ".avi" in the input name is replaced by the current time in milliseconds plus
            // ".mp4". At time 123, "rec.avi" becomes "rec123.mp4". An input with no ".avi" keeps
            // its name, so tmpFile then equals inputPath.
            String tmpFile = inputPath.replace(".avi", System.currentTimeMillis() + ".mp4");

            Log.d("VideoUtils", "parm tmp file: " + tmpFile);

            Integer result = -1;

            File f = new File(inputPath);
            if (f.exists()) {

                MediaInfo info = MediaInfo.probe(inputPath);

                String durationText = info.getDuration();


                Long parsed = parseDuration(durationText);
                // Media without a known duration reports no progress.
                long duration = parsed != null ? parsed : 0L;

                Log.d("VideoUtils", "duration: " + info.getDuration());

                // The listener receives this task and the duration in milliseconds, which is 0
                // when the duration is unknown.
                Config.b = new FfmpegProgressListener(this, duration);

                // Paths go in quoted, so the splitter below keeps a path that contains a space whole.
                String cmd = String.format("-i \"%s\" \"%s\"", inputPath,  tmpFile);

                // Split the command into arguments, keeping quoted parts together
                ArrayList<String> arguments = new ArrayList<>();
                // A space ends an argument only outside quotes. A quote that is not preceded by a
                // backslash opens or closes its quote mode and is dropped. A quote of the other
                // kind inside an open quote is kept as a literal character. For -i "a b.avi"
                // "c.mp4" the loop yields three arguments: -i, a b.avi and c.mp4.
                StringBuilder currentArgument = new StringBuilder();
                boolean singleQuoteStarted = false;
                boolean doubleQuoteStarted = false;
                for (int i = 0; i < cmd.length(); i++) {
                    // The value is boxed so that the first character can have null as its
                    // predecessor.
                    Character previousChar = i > 0 ? cmd.charAt(i - 1) : null;
                    char currentChar = cmd.charAt(i);
                    if (currentChar == ' ') {
                        if (!singleQuoteStarted && !doubleQuoteStarted) {
                            // Runs of several spaces produce no empty arguments.
                            if (currentArgument.length() > 0) {
                                arguments.add(currentArgument.toString());
                                currentArgument = new StringBuilder();
                            }
                            continue;
                        }
                    } else if (currentChar == '\'' && (previousChar == null || previousChar != '\\')) {
                        if (singleQuoteStarted) {
                            singleQuoteStarted = false;
                            continue;
                        }
                        if (!doubleQuoteStarted) {
                            singleQuoteStarted = true;
                            continue;
                        }
                    } else if (currentChar == '"' && (previousChar == null || previousChar != '\\')) {
                        if (doubleQuoteStarted) {
                            doubleQuoteStarted = false;
                            continue;
                        }
                        if (!singleQuoteStarted) {
                            doubleQuoteStarted = true;
                            continue;
                        }
                    }
                    currentArgument.append(currentChar);
                }
                // Adds the last argument, since nothing follows it to end it.
                if (currentArgument.length() > 0) {
                    arguments.add(currentArgument.toString());
                }

                // An rc of 0 means success below; any other value becomes the task's result.
                int rc = Config.a(arguments.toArray(new String[0]));

                if (rc == 0) {
                    Log.i("VideoUtils", "Command execution completed successfully.");

                    // 97 and 98 mark the steps after conversion, and 100 is published only once
                    // the copy succeeds.
                    publishProgress(97);

                    try {
                        // The input is deleted before the copy. If the copy then fails, result is
                        // -2 and only the temporary file remains.
                        File fd = new File(inputPath);
                        fd.delete();
                    } catch (Exception e) {}

                    publishProgress(98);

                    // On success copyFile also deletes tmpFile.
                    if (VideoUtils.copyFile(tmpFile, outputPath)) {
                        publishProgress(100);
                        resultPath = outputPath;
                        result = 0;
                    } else {
                        result = -2;
                    }

                } else {
                    // A cancel is logged as such. It and any other nonzero rc are returned
                    // unchanged.
                    if (rc == ReturnCode.CANCEL) {
                        Log.i("VideoUtils", "Command execution cancelled by user.");
                    } else {
                        Log.i("VideoUtils", String.format("Command execution failed with rc=%d and the output below.", rc));
                        // Log the output in chunks that fit into a single log line
                        String output = Config.b();
                        // Logs the captured output in chunks of at most 4000 characters. Each
                        // chunk is cut at the last newline within its first 4000 characters, and
                        // that newline begins the next chunk. A 9000-character text with no
                        // newlines logs 4000, 4000 and 1000 characters.
                        do {
                            if (output.length() <= 4000) {
                                Log.println(Log.INFO, "mobile-ffmpeg", output);
                                output = "";
                            } else {
                                int index = output.substring(0, 4000).lastIndexOf('\n');
                                // An index of 0 would leave output unchanged and loop forever, so
                                // a newline at position 0 is treated as no newline, and the cut
                                // falls at 4000.
                                if (index <= 0) {
                                    Log.println(Log.INFO, "mobile-ffmpeg", output.substring(0, 4000));
                                    output = output.substring(4000);
                                } else {
                                    Log.println(Log.INFO, "mobile-ffmpeg", output.substring(0, index));
                                    output = output.substring(index);
                                }
                            }
                        } while (output.length() > 0);
                    }
                    result = rc;
                }

            }

            return result;
        }

        /**
         * "12.3456" gives 12*1000 + 345 = 12345 ms, using at most three fractional digits. A null
         * or "N/A" string gives null, and a part that fails to parse counts as 0.
         */
        private Long parseDuration(String text) {

            Long duration = null;
            if (text != null && !text.equals("N/A")) {
                int dotIndex = text.indexOf('.');
                if (dotIndex > -1) {

                    long seconds = 0;
                    try {
                        seconds = Long.parseLong(text.substring(0, dotIndex));
                    } catch (NumberFormatException ignored) {
                    }
                    duration = seconds * 1000;

                    long msecs = 0;
                    try {
                        // Appending "000" guarantees three characters after the dot. "7.5" reads
                        // "500" and gives 7500 ms, and "7." gives 7000.
                        msecs = Long.parseLong((text + "000").substring(dotIndex + 1, dotIndex + 4));
                    } catch (NumberFormatException ignored) {
                    }
                    duration += msecs;

                } else {

                    // Text with no dot counts as whole seconds, so "42" gives 42000 ms.
                    long seconds = 0;
                    try {
                        seconds = Long.parseLong(text);
                    } catch (NumberFormatException ignored) {
                    }
                    duration = seconds * 1000;
                }
            }
            return duration;
        }
    }
}
