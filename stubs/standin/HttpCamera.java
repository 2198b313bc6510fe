/*
 * Each accepted socket gets its own daemon thread, which reads only the request line, skips the
 * headers and hands the target to handle. Paths under /DCIM/ are served from the folder, except
 * that a cmd=4001 query returns a 160-pixel-wide JPEG made by ffmpeg instead of the file. Any
 * other target must carry a numeric cmd; its str value, or its par value when there is no str, is
 * logged into received and commands before command builds the XML reply. A request without a
 * numeric cmd throws a runtime exception, which serve turns into a 400 reply carrying the
 * exception text. The logging and command both hold the instance lock, so concurrent connections
 * change settings, recording and the format state one at a time, and reset restores the seven
 * default settings both at construction and on command 3011. The camera clock that names and dates
 * pictures runs from the sent date only once both 3005 and 3006 have arrived and parse together;
 * until then it is the machine's clock.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTTP dash camera (the "HT" camera): a small HTTP server on 127.0.0.1 that answers the
 * /?custom=1&cmd=N&par=..|str=.. commands the app sends, in the camera's XML forms, and serves the files of a
 * folder holding DCIM/VIDEO, DCIM/PHOTO and DCIM/EVENT. It keeps the settings, date, time, recording and audio
 * state it is sent and answers from them; its clock runs from the date and time it was sent. It has no sensor:
 * a picture (2017) is a frame of the newest video, and thumbnails, taken with Debian's ffmpeg.
 * Each connection carries one request and is answered by hand (JDK's HttpServer would write the header as
 * "Content-length", which the app's downloads do not match; they look for exactly "Content-Length").
 */
public final class HttpCamera {
    public static final int CMD_LIST = 3015;
    public static final int CMD_DELETE = 4003;
    private static final String[] FOLDERS = {"VIDEO", "PHOTO", "EVENT"};

    public final File root;
    public final String firmware;
    public final Map<Integer, Integer> settings = new LinkedHashMap<>();
    public final Map<Integer, String> received = new LinkedHashMap<>();
    /** Every command in order of arrival, as "cmd=par". */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean recording = true;
    public volatile String date;
    public volatile String time;
    private volatile long clockSetAt;
    private volatile int formatState = -1;
    private ServerSocket server;

    public HttpCamera(File root, String firmware) {
        this.root = root;
        this.firmware = firmware;
        reset();
    }

    private void reset() {
        settings.clear();
        settings.put(2003, 1);
        settings.put(2007, 1);
        settings.put(2011, 2);
        settings.put(2105, 0);
        settings.put(2108, 1);
        settings.put(3602, 1);
        settings.put(3604, 0);
    }

    /** Starts on 127.0.0.1 at a free port; returns "127.0.0.1:port" for CameraHosts.ht. */
    public String start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "HttpCamera");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket socket) {
        try (socket; InputStream in = new BufferedInputStream(socket.getInputStream());
             OutputStream out = socket.getOutputStream()) {
            String line = readLine(in);
            for (String h = line; h != null && !h.isEmpty(); h = readLine(in)) {
                // request headers are not needed
            }
            if (line == null || line.split(" ").length < 2) {
                return;
            }
            try {
                handle(line.split(" ")[1], out);
            } catch (RuntimeException e) {
                send(out, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain",
                        String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException ignored) {
        }
    }

    private void handle(String target, OutputStream out) throws IOException {
        int qm = target.indexOf('?');
        String path = qm < 0 ? target : target.substring(0, qm);
        Map<String, String> q = new LinkedHashMap<>();
        if (qm >= 0) {
            for (String kv : target.substring(qm + 1).split("&")) {
                int eq = kv.indexOf('=');
                q.put(eq < 0 ? kv : kv.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (path.startsWith("/DCIM/")) {
            File f = new File(root, path.substring(1));
            if (!f.isFile() || path.contains("..")) {
                send(out, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            } else if ("4001".equals(q.get("cmd"))) {
                send(out, HttpURLConnection.HTTP_OK, "image/jpeg", frame(f, "160"));
            } else {
                header(out, HttpURLConnection.HTTP_OK,
                        f.getName().toLowerCase().endsWith(".jpg") ? "image/jpeg" : "video/mp4", f.length());
                Files.copy(f.toPath(), out);
            }
            return;
        }
        int cmd = Integer.parseInt(q.get("cmd"));
        String par = q.containsKey("str") ? q.get("str") : q.get("par");
        synchronized (this) {
            received.put(cmd, par);
            commands.add(cmd + "=" + par);
        }
        send(out, HttpURLConnection.HTTP_OK, "text/xml", command(cmd, par).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized String command(int cmd, String par) {
        switch (cmd) {
            case 2001:
                recording = "1".equals(par);
                return status(cmd, 0);
            case 2003: case 2007: case 2011: case 2105: case 2108: case 3602: case 3603: case 3604:
                settings.put(cmd, Integer.parseInt(par));
                return status(cmd, 0);
            case 2017:
                return status(cmd, takePicture() ? 0 : -1);
            case 3012:
            case 3021:
                return status(cmd, 0);
            case 3005:
                date = par;
                return status(cmd, 0);
            case 3006:
                time = par;
                clockSetAt = System.currentTimeMillis();
                return status(cmd, 0);
            case 3010:
                if ("1".equals(par)) {
                    for (String folder : FOLDERS) {
                        File[] files = new File(root, "DCIM/" + folder).listFiles();
                        for (File f : files == null ? new File[0] : files) {
                            f.delete();
                        }
                    }
                    formatState = 1;
                    return status(cmd, 0);
                }
                return status(cmd, formatState < 0 ? -1 : formatState);
            case 3011:
                reset();
                return status(cmd, 0);
            case 3014: {
                StringBuilder sb = new StringBuilder(head()).append("<Function>\n");
                for (Map.Entry<Integer, Integer> e : settings.entrySet()) {
                    sb.append("<Cmd>").append(e.getKey()).append("</Cmd><Status>").append(e.getValue()).append("</Status>\n");
                }
                return sb.append("</Function>\n").toString();
            }
            case 3601:
                return head() + "<Function><Cmd>3601</Cmd><Status>0</Status><String>" + firmware + "</String></Function>\n";
            case 3605:
                return head() + "<Function><Cmd>3605</Cmd><Status>0</Status><RecVideo>" + (recording ? 1 : 0)
                        + "</RecVideo><RecAudio>" + settings.get(2007) + "</RecAudio></Function>\n";
            case CMD_LIST:
                return list();
            case CMD_DELETE: {
                File f = new File(root, par.replace("A:\\", "").replace('\\', '/'));
                return status(cmd, !f.isFile() ? -5 : f.delete() ? 0 : -6);
            }
            default:
                return status(cmd, -256);
        }
    }

    private String list() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        StringBuilder sb = new StringBuilder(head()).append("<LIST>\n");
        for (String folder : FOLDERS) {
            File[] files = new File(root, "DCIM/" + folder).listFiles();
            for (File f : files == null ? new File[0] : files) {
                sb.append("<File><NAME>").append(f.getName()).append("</NAME><FPATH>A:\\DCIM\\").append(folder)
                        .append('\\').append(f.getName()).append("</FPATH><SIZE>").append(f.length())
                        .append("</SIZE><TIMECODE>0</TIMECODE><TIME>").append(fmt.format(new Date(f.lastModified())))
                        .append("</TIME><ATTR>32</ATTR></File>\n");
            }
        }
        return sb.append("</LIST>\n").toString();
    }

    /** The camera's clock: the date and time it was sent, running on since; the machine's clock before that. */
    private long now() {
        try {
            if (date != null && time != null) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date + " " + time).getTime()
                        + System.currentTimeMillis() - clockSetAt;
            }
        } catch (ParseException ignored) {
        }
        return System.currentTimeMillis();
    }

    /** Writes a frame of the newest video into DCIM/PHOTO, named and dated by the camera's clock. */
    private boolean takePicture() {
        File[] videos = new File(root, "DCIM/VIDEO").listFiles();
        File newest = null;
        for (File f : videos == null ? new File[0] : videos) {
            newest = newest == null || f.lastModified() > newest.lastModified() ? f : newest;
        }
        File dir = new File(root, "DCIM/PHOTO");
        String[] photos = dir.list();
        long t = now();
        File photo = new File(dir, new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date(t))
                + String.format("_%03d.JPG", (photos == null ? 0 : photos.length) + 1));
        try {
            byte[] jpeg = newest == null ? new byte[0] : frame(newest, "iw");
            if (jpeg.length == 0 || !(dir.isDirectory() || dir.mkdirs())) {
                return false;
            }
            Files.write(photo.toPath(), jpeg);
            return photo.setLastModified(t);
        } catch (IOException e) {
            return false;
        }
    }

    /** The first frame of a video or photo as JPEG, width w (an ffmpeg expression), by Debian's ffmpeg. */
    private static byte[] frame(File f, String w) throws IOException {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", f.getPath(), "-frames:v", "1",
                "-vf", "scale=" + w + ":-2", "-f", "mjpeg", "-").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    private static String head() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    }

    private static String status(int cmd, int status) {
        return head() + "<Function><Cmd>" + cmd + "</Cmd><Status>" + status + "</Status></Function>\n";
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return sb.length() == 0 ? null : sb.toString();
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static void header(OutputStream out, int code, String type, long length) throws IOException {
        out.write(("HTTP/1.1 " + code + (code == HttpURLConnection.HTTP_OK ? " OK"
                : code == HttpURLConnection.HTTP_NOT_FOUND ? " Not Found" : " Bad Request")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
        header(out, code, type, body.length);
        out.write(body);
    }
}
