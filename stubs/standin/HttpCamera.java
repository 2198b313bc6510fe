package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HTTP dash camera (the "HT" camera): a small HTTP server on 127.0.0.1 that answers the
 * /?custom=1&cmd=N&par=..|str=.. commands the app sends, in the camera's XML forms, and serves the files of a
 * folder holding DCIM/VIDEO, DCIM/PHOTO and DCIM/EVENT. It keeps the settings, date, time, recording and audio
 * state it is sent and answers from them; thumbnails of videos come from Debian's ffmpeg.
 */
public final class HttpCamera {
    public static final int CMD_LIST = 3015;
    public static final int CMD_DELETE = 4003;
    private static final String[] FOLDERS = {"VIDEO", "PHOTO", "EVENT"};

    public final File root;
    public final String firmware;
    public final Map<Integer, Integer> settings = new LinkedHashMap<>();
    public final Map<Integer, String> received = new LinkedHashMap<>();
    public volatile boolean recording = true;
    public volatile String date;
    public volatile String time;
    private volatile int formatState = -1;
    private HttpServer server;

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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int eq = kv.indexOf('=');
                    q.put(eq < 0 ? kv : kv.substring(0, eq), eq < 0 ? "" : kv.substring(eq + 1));
                }
            }
            if (path.startsWith("/DCIM/")) {
                File f = new File(root, path.substring(1));
                if (!f.isFile()) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else if ("4001".equals(q.get("cmd"))) {
                    send(ex, 200, "image/jpeg", thumbnail(f));
                } else {
                    send(ex, 200, f.getName().toLowerCase().endsWith(".jpg") ? "image/jpeg" : "video/mp4",
                            Files.readAllBytes(f.toPath()));
                }
                return;
            }
            int cmd = Integer.parseInt(q.get("cmd"));
            String par = q.containsKey("str") ? q.get("str") : q.get("par");
            synchronized (this) {
                received.put(cmd, par);
            }
            send(ex, 200, "text/xml", command(cmd, par).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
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
            case 3012:
            case 3021:
                return status(cmd, 0);
            case 3005:
                date = par;
                return status(cmd, 0);
            case 3006:
                time = par;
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

    private static byte[] thumbnail(File f) throws IOException {
        if (f.getName().toLowerCase().endsWith(".jpg")) {
            return Files.readAllBytes(f.toPath());
        }
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", f.getPath(), "-frames:v", "1",
                "-vf", "scale=160:-2", "-f", "mjpeg", "-").redirectError(ProcessBuilder.Redirect.DISCARD).start();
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

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
