package generalplus.com.QuadaTorLib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the GeneralPlus camera SDK (QuadaTorLib, a JNI library that talks to the camera over Wi-Fi). It
 * simulates the camera in-process: its card holds the files of {@link #cameraFolder} (searched through, served by
 * bare name; deleting and formatting change the card's list, never the folder); it keeps the mode, the recording
 * flag and the parameters it is sent; it writes Menu.xml, thumbnails (made by Debian's ffmpeg when it lists the
 * card, so that a thumbnail request is answered at once) and downloads into the download path; it answers, one
 * command at a time on its own thread, with the Bundles the SDK sends to the handlers given to SetViewHandler and
 * with the results it hands to the callback given to setCallback. It answers
 * a connection to port 8081 of a loopback address only; after a command that changes the recording, audio or
 * camera view it sends its status unasked. A recording camera whose card (the folder) is gone stops and reports
 * NoStorage; a camera switch without a rear camera is an invalid command.
 */
public class CamWrapper {
    /** The folder the camera serves (system property gpcam.folder; tests set it). */
    public static File cameraFolder = new File(System.getProperty("gpcam.folder", "stubs/sample"));
    /** The firmware version the camera reports in Menu.xml (system property gpcam.firmware). */
    public static String firmware = System.getProperty("gpcam.firmware", "V1.2.3");
    /** Whether a rear camera is plugged in (system property gpcam.rear): PIP can switch to it. */
    public static volatile boolean rearCamera = Boolean.parseBoolean(System.getProperty("gpcam.rear", "true"));
    public static String COMMAND_URL;
    public static boolean bIsDefault = true;

    /** The SDK's result callback. */
    public interface a_2 {
        void onGetResult(Serializable result, String action);

        void onStatusChanged(int percent);

        void onDataReceived(int index, String path);
    }

    private static final int MODE_GENERAL = 0, MODE_RECORD = 1, MODE_CAPTURE = 2, MODE_PLAYBACK = 3, MODE_MENU = 4, MODE_VENDOR = 255;
    private static final int ERROR_NO_FILE = 0xFFF3, ERROR_THUMBNAIL = 0xFFF8, ERROR_NO_STORAGE = 0xFFFB,
            ERROR_INVALID_COMMAND = 0xFFFE, ERROR_LOST_CONNECTION = 0xFFC0, ERROR_SOCKET_CLOSED = 0xFFC1;
    private static final int PORT = 8081, HANDSHAKE_MS = 1000;
    private static CamWrapper instance;

    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "CamWrapper");
                t.setDaemon(true);
                return t;
            });
    private final Handler[] viewHandlers = new Handler[3];
    private final Map<Integer, Integer> parameters = new HashMap<>();
    private final Set<String> deleted = new HashSet<>();
    /** Whether each thumbnail (by its path) could be made; touched by the command thread only. */
    private final Map<String, Boolean> thumbnails = new HashMap<>();
    private volatile List<File> files = new ArrayList<>();
    private volatile a_2 callback;
    private volatile int status;
    private volatile String downloadPath;
    private volatile int mode;
    private volatile boolean recording = true;
    private volatile int cameraView;
    private int commandIndex;
    private volatile int transferIndex = -1;
    /** The transfers asked to stop (an abort of one index does not undo another). */
    private final Set<Integer> stopped = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** What the app last set (read by tests). */
    public volatile String fileNameMapping;
    public volatile boolean newFile;

    public static synchronized CamWrapper getComWrapperInstance() {
        if (instance == null) {
            instance = new CamWrapper();
        }
        return instance;
    }

    private CamWrapper() {
        restoreDefaults();
    }

    private synchronized void restoreDefaults() {
        parameters.clear();
        int[][] defaults = {{0x0003, 1}, {0x0005, 1}, {0x0006, 1}, {0x0105, 2}, {0x0106, 0}, {0x0200, 0}, {0x0202, 0}, {0x0204, 1}};
        for (int[] d : defaults) {
            parameters.put(d[0], d[1]);
        }
    }

    public void setCallback(a_2 callback) {
        this.callback = callback;
    }

    public void SetViewHandler(Handler handler, int slot) {
        viewHandlers[slot] = handler;
    }

    /**
     * Status 1 while connecting (the handshake takes about a second), then 2 (connected) for port 8081 of a
     * loopback address, else 3 (failed).
     */
    public void QuadaTorConnectToDevice(String ip, int port) {
        status = 1;
        worker.execute(() -> {
            try {
                Thread.sleep(HANDSHAKE_MS);
            } catch (InterruptedException e) {
                return;
            }
            boolean here;
            try {
                here = port == PORT && java.net.InetAddress.getByName(ip).isLoopbackAddress();
            } catch (IOException e) {
                here = false;
            }
            status = here ? 2 : 3;
        });
    }

    /** The Wi-Fi link to the camera drops: status 0 and the LostConnection error to the handlers. */
    public void dropConnection() {
        QuadaTorClearCommandQueue();
        status = 0;
        error(0, ERROR_LOST_CONNECTION);
    }

    public int QuadaTorGetStatus() {
        return status;
    }

    public void QuadaTorDisconnect() {
        QuadaTorClearCommandQueue();
        status = 0;
    }

    public void SetQuadaTorSetDownloadPath(String path) {
        downloadPath = path;
    }

    public void QuadaTorSetFileNameMapping(String mapping) {
        fileNameMapping = mapping;
    }

    public void setIsNewFile(boolean isNew) {
        newFile = isNew;
    }

    /** Writes the menu file (firmware 0x0209, G-sensor 0x0105 with its current level) into the download path. */
    public int SetQuadaTorSendGetParameterFile(String name) {
        return command(index -> {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Menu>\n  <Category name=\"Device\">\n"
                    + "    <Setting id=\"0x0209\" name=\"Firmware\" value=\"" + firmware + "\">\n"
                    + "      <Value id=\"0x00\">" + firmware + "</Value>\n    </Setting>\n"
                    + String.format("    <Setting id=\"0x0105\" name=\"G-Sensor\" value=\"0x%02x\">\n", parameter(0x0105))
                    + "      <Value id=\"0x00\">Off</Value><Value id=\"0x01\">Low</Value><Value id=\"0x02\">Middle</Value>"
                    + "<Value id=\"0x03\">High</Value>\n    </Setting>\n  </Category>\n</Menu>\n";
            Files.write(new File(downloadPath, name).toPath(), xml.getBytes(StandardCharsets.UTF_8));
            reply(index, MODE_GENERAL, 2, new byte[0]);
        });
    }

    /** Sets the clock: "GPVENDOR", 2 zero bytes, year (LE16), month, day, hour, minute, second; echoed back. */
    public int QuadaTorSendVendorCmd(byte[] data, int length) {
        byte[] sent = java.util.Arrays.copyOf(data, length);
        return command(index -> reply(index, MODE_VENDOR, 0, sent));
    }

    /** PIP 0 asks for the camera shown (0 front, 1 rear); any other value switches to the other one. */
    public int QuadaTorSendGetSetPIP(int value) {
        return command(index -> {
            if (value != 0) {
                if (!rearCamera) {
                    error(index, ERROR_INVALID_COMMAND);
                    return;
                }
                cameraView ^= 1;
            }
            reply(index, MODE_GENERAL, 0x0A, new byte[]{(byte) cameraView});
            if (value != 0) {
                status(index);
            }
        });
    }

    public int QuadaTorSendSetMode(int newMode) {
        return command(index -> {
            mode = newMode;
            reply(index, MODE_GENERAL, 0, new byte[0]);
            result(Boolean.TRUE, "setMode");
        });
    }

    public int QuadaTorSendGetStatus() {
        return command(this::status);
    }

    /**
     * Status: d[0] mode; d[1] bit 0 recording, bit 1 audio, bit 2 rear camera; d[2] bit 7 RTSP stream (.mov/.mp4),
     * bit 0 the camera shown (rear); d[3] bit 7 delete allowed.
     */
    private void status(int index) {
        reply(index, MODE_GENERAL, 1, new byte[]{(byte) mode,
                (byte) ((recording ? 1 : 0) | (parameter(0x0005) != 0 ? 2 : 0) | (rearCamera ? 4 : 0)),
                (byte) (0x80 | cameraView), (byte) 0x80});
    }

    public int QuadaTorSendRestartStreaming() {
        return command(index -> reply(index, MODE_GENERAL, 0x0B, new byte[0]));
    }

    public int QuadaTorSendStartPlayback(int fileIndex) {
        return command(index -> {
            if (fileIndex < 0 || fileIndex >= files.size()) {
                error(index, ERROR_NO_FILE);
            } else {
                reply(index, MODE_PLAYBACK, 6, le16(fileIndex));
            }
        });
    }

    /** Starts or stops recording; starting needs the card. */
    public int QuadaTorSendRecordCmd() {
        return command(index -> {
            if (!recording && !cameraFolder.isDirectory()) {
                error(index, ERROR_NO_STORAGE);
                return;
            }
            recording = !recording;
            reply(index, MODE_RECORD, 0, new byte[]{(byte) (recording ? 1 : 0)});
            status(index);
        });
    }

    /** Takes a picture; that needs the card. */
    public int QuadaTorSendCapturePicture() {
        return command(index -> {
            if (!cameraFolder.isDirectory()) {
                error(index, ERROR_NO_STORAGE);
                return;
            }
            reply(index, MODE_CAPTURE, 0, new byte[0]);
        });
    }

    /** Keeps the value (first byte); 0x0207 formats the card, 0x0208 restores the defaults. */
    public int QuadaTorSendSetParameter(int id, int length, byte[] value) {
        int v = length > 0 ? value[0] & 255 : 0;
        return command(index -> {
            if (id == 0x0207) {
                synchronized (this) {
                    for (File f : scan()) {
                        deleted.add(f.getName());
                    }
                }
            } else if (id == 0x0208) {
                restoreDefaults();
            } else {
                setParameter(id, v);
            }
            reply(index, MODE_MENU, 1, le16(id));
            if (id == 0x0005) {
                status(index);
            }
        });
    }

    public int QuadaTorSendGetParameter(int id) {
        return command(index -> {
            int v = parameter(id);
            reply(index, MODE_MENU, 0, new byte[]{(byte) id, (byte) (id >> 8), 1, (byte) v});
            result(String.valueOf(v), "getSetting_" + id);
        });
    }

    /** Lists the card: the count (LE16), then pages of first index (LE16) and count. */
    public int QuadaTorSendGetFullFileList() {
        return command(index -> {
            List<File> list = scan();
            files = list;
            for (File f : list) {
                thumbnail(f);
            }
            reply(index, MODE_PLAYBACK, 2, le16(list.size()));
            for (int first = 0; first < list.size(); first += 16) {
                int count = Math.min(16, list.size() - first);
                reply(index, MODE_PLAYBACK, 3, new byte[]{(byte) first, (byte) (first >> 8), (byte) count});
            }
            result(list.size(), "getFiles");
        });
    }

    public String QuadaTorGetFileName(int index) {
        List<File> list = files;
        return index < list.size() ? list.get(index).getName() : null;
    }

    /** Size in KiB. */
    public int QuadaTorGetFileSize(int index) {
        List<File> list = files;
        return index < list.size() ? (int) (list.get(index).length() / 1024) : 0;
    }

    /** Year - 2000, month, day, hour, minute, second of the file's last change. */
    public void QuadaTorGetFileTime(int index, byte[] time) {
        List<File> list = files;
        if (index < list.size()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(list.get(index).lastModified());
            int[] fields = {c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
            for (int i = 0; i < 6; i++) {
                time[i] = (byte) fields[i];
            }
        }
    }

    /**
     * The card file's thumbnail, downloadPath/Thumbnail/Thumbnail_name (a 160-pixel-wide JPEG), made once; null
     * where the file has no picture or no download path is given yet (nowhere to write it).
     */
    private File thumbnail(File source) throws Exception {
        if (downloadPath == null) {
            return null;
        }
        File thumb = new File(new File(downloadPath, "Thumbnail"), "Thumbnail_" + source.getName());
        Boolean made = thumbnails.get(thumb.getPath());
        if (made == null || (made && !thumb.isFile())) {
            thumb.getParentFile().mkdirs();
            Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", source.getPath(), "-frames:v", "1",
                    "-vf", "scale=160:-2", "-f", "mjpeg", thumb.getPath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            made = p.waitFor() == 0 && thumb.length() > 0;
            thumbnails.put(thumb.getPath(), made);
        }
        return made ? thumb : null;
    }

    /** Replies with the path of the file's thumbnail (made when the card was listed). */
    public int QuadaTorSendGetFileThumbnail(int fileIndex) {
        return command(index -> {
            List<File> list = files;
            File thumb = fileIndex >= 0 && fileIndex < list.size() ? thumbnail(list.get(fileIndex)) : null;
            if (thumb != null) {
                byte[] path = thumb.getPath().getBytes(StandardCharsets.US_ASCII);
                byte[] data = new byte[4 + path.length];
                data[0] = (byte) fileIndex;
                data[1] = (byte) (fileIndex >> 8);
                data[2] = (byte) path.length;
                data[3] = (byte) (path.length >> 8);
                System.arraycopy(path, 0, data, 4, path.length);
                reply(index, MODE_PLAYBACK, 4, data);
            } else {
                error(index, ERROR_THUMBNAIL);
            }
            result(thumb != null, "getThumbnail_" + fileIndex);
        });
    }

    /**
     * Copies the file into the download path in 100 steps (about 5 ms each), reporting each percent; stopped by
     * QuadaTorAbort(index) or QuadaTorClearCommandQueue().
     */
    public int QuadaTorSendGetFileRawdata(int fileIndex) {
        return command(index -> {
            List<File> list = files;
            if (fileIndex < 0 || fileIndex >= list.size() || downloadPath == null) {
                error(index, ERROR_NO_FILE);
                return;
            }
            File source = list.get(fileIndex);
            File target = new File(downloadPath, source.getName());
            transferIndex = index;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                long size = source.length();
                byte[] buffer = new byte[8192];
                long copied = 0;
                for (int percent = 1; percent <= 100; percent++) {
                    if (stopped.contains(index)) {
                        return;
                    }
                    long until = size * percent / 100;
                    while (copied < until) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, until - copied));
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        copied += n;
                    }
                    out.flush();
                    a_2 cb = callback;
                    if (cb != null) {
                        cb.onStatusChanged(percent);
                    }
                    reply(index, MODE_PLAYBACK, 5, new byte[]{0, (byte) percent});
                    Thread.sleep(5);
                }
            } finally {
                transferIndex = -1;
            }
            a_2 cb = callback;
            if (cb != null) {
                cb.onDataReceived(fileIndex, target.getPath());
            }
            byte[] path = target.getPath().getBytes(StandardCharsets.US_ASCII);
            byte[] data = new byte[5 + path.length];
            data[0] = 1;
            data[1] = (byte) fileIndex;
            data[2] = (byte) (fileIndex >> 8);
            data[3] = (byte) path.length;
            data[4] = (byte) (path.length >> 8);
            System.arraycopy(path, 0, data, 5, path.length);
            reply(index, MODE_PLAYBACK, 5, data);
        });
    }

    /** Deletes a file from the card (the served folder is left as it is). */
    public int QuadaTorSendDeleteFile(int fileIndex) {
        return command(index -> {
            List<File> list = files;
            if (fileIndex < 0 || fileIndex >= list.size()) {
                error(index, ERROR_NO_FILE);
                return;
            }
            synchronized (this) {
                deleted.add(list.get(fileIndex).getName());
            }
            reply(index, MODE_PLAYBACK, 8, le16(fileIndex));
        });
    }

    public void QuadaTorClearCommandQueue() {
        worker.getQueue().clear();
        stopped.add(transferIndex);
    }

    public void QuadaTorAbort(int cmdIndex) {
        stopped.add(cmdIndex);
    }

    private interface Command {
        void run(int index) throws Exception;
    }

    /**
     * Queues a command under a new command index, which it returns. Unconnected, it fails with SocketClosed; a
     * recording camera first checks its card.
     */
    private int command(Command command) {
        int index;
        synchronized (this) {
            index = ++commandIndex;
        }
        worker.execute(() -> {
            try {
                if (status != 2) {
                    error(index, ERROR_SOCKET_CLOSED);
                    return;
                }
                if (recording && !cameraFolder.isDirectory()) {
                    recording = false;
                    error(index, ERROR_NO_STORAGE);
                    status(index);
                }
                command.run(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return index;
    }

    /** The card's files: those under the served folder, by name, less the deleted ones. */
    private synchronized List<File> scan() throws IOException {
        if (!cameraFolder.isDirectory()) {
            return new ArrayList<>();
        }
        try (Stream<java.nio.file.Path> walk = Files.walk(cameraFolder.toPath())) {
            return walk.map(java.nio.file.Path::toFile)
                    .filter(f -> f.isFile() && !f.isHidden() && !deleted.contains(f.getName()))
                    .sorted((a, b) -> a.getName().compareTo(b.getName()))
                    .collect(Collectors.toList());
        }
    }

    private synchronized int parameter(int id) {
        Integer v = parameters.get(id);
        return v == null ? 0 : v;
    }

    private synchronized void setParameter(int id, int value) {
        parameters.put(id, value);
    }

    private static byte[] le16(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    private void error(int index, int code) {
        send(index, 3, 0, 0, le16(code));
    }

    private void reply(int index, int cmdMode, int cmdId, byte[] data) {
        send(index, 2, cmdMode, cmdId, data);
    }

    /** Sends one reply Bundle to every registered handler. */
    private void send(int index, int type, int cmdMode, int cmdId, byte[] data) {
        for (Handler handler : viewHandlers.clone()) {
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("CmdIndex", index);
                bundle.putInt("CmdType", type);
                bundle.putInt("CmdMode", cmdMode);
                bundle.putInt("CmdID", cmdId);
                bundle.putInt("DataSize", data.length);
                bundle.putByteArray("Data", data.clone());
                Message message = handler.obtainMessage(0);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }

    private void result(Serializable result, String action) {
        a_2 cb = callback;
        if (cb != null) {
            cb.onGetResult(result, action);
        }
    }
}
