package app.camera.http;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.camera.CameraHosts;

public final class CameraClient {

    public static boolean htCameraUsed = true;

    /**
     * Command number that listFiles sends.
     */
    public static final int CMD_LIST = 3015;

    public static final int CMD_DELETE = 4003;

	/**
	 * Shared formatters using the default locale; ProbeTask formats the current moment with both
	 * and sends the two strings as separate commands.
	 */
	public static SimpleDateFormat dateFormat =
			new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	public static SimpleDateFormat timeFormat =
			new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Null until getInstance first runs; listFiles reads it directly and would throw
     * NullPointerException before then.
     */
    public static CameraClient instance;

    public RecordingListener listener;

    public Context context;

    /**
     * Both connected and recording start false; ProbeTask sets them from the outcome of its pings.
     */
    public boolean connected;

    public boolean recording;

    public int cpuCount = Runtime.getRuntime().availableProcessors();

    public ThreadPoolExecutor executor;

    /**
     * The context from the first call is kept; later calls get the same client whatever context
     * they pass.
     */
    public static CameraClient getInstance(Context context) {
        if (instance == null) {
            instance = new CameraClient(context);
        }
        return instance;
    }


    public CameraClient(Context context) {

        this.connected = false;
        this.recording = false;

        this.context = context;
        // Built with core size 1, maximum cpuCount, a 60-second keep-alive for idle extra threads
        // and an unbounded LinkedBlockingQueue.
        this.executor = new ThreadPoolExecutor(1, cpuCount, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue() );
    }

    /**
     * Returns the Status number found after a Function start tag, -1 if none was read, or null
     * when the XML cannot be parsed; a null body or a non-numeric Cmd or Status throws past the
     * two catches.
     */
    public static StatusResult parseStatus(String body) {
        try {
            ByteArrayInputStream byteArrayInputStream =
                    new ByteArrayInputStream(body.getBytes(Charset.forName("UTF-8")));
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(byteArrayInputStream, "utf-8");
            int status = -1;
            // child elements only count once the <Function> element was seen
            boolean inFunction = false;
            for (int t = xmlPullParser.getEventType(); t != XmlPullParser.END_DOCUMENT; t = xmlPullParser.next()) {
                if (t == XmlPullParser.START_TAG) {
                    String name = xmlPullParser.getName();
                    if ("Function".equals(name)) {
                        inFunction = true;
                    } else if (inFunction) {
                        if ("Cmd".equals(name)) {
                            // The Cmd value is discarded, but a non-numeric one still throws
                            // NumberFormatException.
                            Integer.parseInt(xmlPullParser.nextText());
                        } else if ("Status".equals(name)) {
                            // The last Status wins; e.g.
                            // <Function><Cmd>7</Cmd><Status>0</Status></Function> yields status 0,
                            // while a Status before Function is skipped and leaves -1.
                            status = Integer.parseInt(xmlPullParser.nextText());
                            Log.d("HTCamera", "<Status> " + status);
                        } else if ("Value".equals(name)) {
                            xmlPullParser.nextText();
                        }
                    }
                }
            }
            return new StatusResult(status);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The int becomes its decimal text, so param 1 is sent as par=1.
     */
    public final Task sendCommand(int command, int param) {
        return sendCommandWithParam(command, "" + param);
    }

    public final Task sendCommandWithParam(int command, String param) {
        TaskCompletionSource promise = new TaskCompletionSource<>();
        // Makes sure the shared queue exists and is started before the request is built.
        RequestQueueHolder.getInstance(this.context).getRequestQueue();
        // E.g. command 2001 with "1" gives a URL ending /?custom=1&cmd=2001&par=1; param is
        // inserted as is, so it must already be valid query text.
        String requestString = String.format("%s/?custom=1&cmd=%d&par=%s",
                "http://" + CameraHosts.ht, command, param);
        StatusResponseHandler httpResponseHandler = new StatusResponseHandler(promise);
        StringRequest request = new StringRequest(requestString, httpResponseHandler,
                new ErrorLogHandler(promise));
        RequestQueueHolder.getInstance(this.context).addRequest(request);
        return promise.getTask();
    }

    /**
     * Same URL shape with an empty par; the reply body goes to StringResponseHandler instead of
     * the status handler.
     */
    public final Task queryCommand(int command) {
        TaskCompletionSource promise = new TaskCompletionSource<>();

        RequestQueueHolder.getInstance(this.context).getRequestQueue();
        String requestString = String.format("%s/?custom=1&cmd=%d&par=%s",
                "http://" + CameraHosts.ht, command, "");

        StringResponseHandler responseHandler = new StringResponseHandler(promise);
        StringRequest request = new StringRequest(requestString, responseHandler,
                new ErrorLogHandler(promise));

        RequestQueueHolder.getInstance(context).addRequest(request);

        return promise.getTask();
    }

    /**
     * Asks for the file list, cmd=3015 without par; the task completes with the FileEntry list
     * that MultiCallback.parseFileList reads from the body. Uses the client made by getInstance.
     */
    public static Task<ArrayList<FileEntry>> listFiles() {
        TaskCompletionSource<ArrayList<FileEntry>> promise = new TaskCompletionSource<>();

        RequestQueueHolder.getInstance(instance.context).getRequestQueue();
        String requestString = String.format("%s/?custom=1&cmd=%d",
                "http://" + CameraHosts.ht, CMD_LIST);

        ListResponseHandler responseHandler = new ListResponseHandler(promise);
        StringRequest request = new StringRequest(requestString, responseHandler,
                new ErrorLogHandler(promise));

        RequestQueueHolder.getInstance(instance.context).addRequest(request);

        return promise.getTask();
    }

    /**
     * Sends the argument as str= instead of par=, unencoded, so ProbeTask's date and time strings
     * appear verbatim in the query.
     */
    public final Task sendStringCommand(int command, String param) {
        TaskCompletionSource promise = new TaskCompletionSource<>();
        RequestQueueHolder.getInstance(this.context).getRequestQueue();
        String requestString = String.format("%s/?custom=1&cmd=%d&%s=%s",
                "http://" + CameraHosts.ht, command, "str", param);
        Log.d("HTCamera", "url: " + requestString);

        XmlStatusResponseHandler httpResponseHandler = new XmlStatusResponseHandler(promise);
        StringRequest request = new StringRequest(requestString, httpResponseHandler,
                new ErrorLogHandler(promise));
        RequestQueueHolder.getInstance(this.context).addRequest(request);
        return promise.getTask();
    }

    /**
     * Sends command 3012 with an empty par and completes the task through the same status handler
     * as sendCommand.
     */
    public final Task detect() {

        Log.d("HTCamera", "detect");
        TaskCompletionSource promise = new TaskCompletionSource<>();

        RequestQueueHolder.getInstance(this.context).getRequestQueue();
        String requestString = String.format("%s/?custom=1&cmd=%d&par=%s",
                "http://" + CameraHosts.ht, 3012, "");

        // With Volley's DefaultRetryPolicy(100, 3, 1f) each retry adds the current timeout times
        // 1, so up to four attempts wait 100, 200, 400 and 800 ms before ErrorLogHandler gets the
        // failure.
        Request request = new StringRequest(requestString, new StatusResponseHandler(promise),
                new ErrorLogHandler(promise));
        // Unlike the other commands, this request has setRetryPolicy called before it is queued.
        request.setRetryPolicy(new DefaultRetryPolicy(100, 3, 1f));

        RequestQueueHolder.getInstance(this.context).addRequest(request);

        return promise.getTask();
    }

    /**
     * Sends 2001 with par 1 to enable or 0 to disable; outcomes are only logged, success on the
     * main thread.
     */
    public final void setRecordingEnabled(boolean enable) {

        final Task camTask = sendCommand(2001, (enable ? 1 : 0));
        final RecordingResultCallback recordingCallback = new RecordingResultCallback();

        final Executor executor = TaskExecutors.MAIN_THREAD;
        camTask.addOnSuccessListener(executor, recordingCallback);
        RecordingErrorCallback errorCallback = new RecordingErrorCallback();
        camTask.addOnFailureListener(errorCallback);
    }

    // 1 = reachable, 0 = not reachable, -2 = unknown host, -1 = I/O error
    public static int pingHost(CameraClient camera, String host) {
        int result = 0;
        try {
            // UnknownHostException is itself an IOException, so its catch has to come first for -2
            // to be returned rather than -1.
            InetAddress address = InetAddress.getByName(host);
            Log.d("HTCamera", "host: " + address.toString());
            // Waits at most 300 ms for the host to answer.
            boolean reachable = address.isReachable(300);
            result = reachable ? 1 : 0;
            Log.d("HTCamera", "host: " + reachable);
        } catch (UnknownHostException e) {

            e.printStackTrace();
            result = -2;

        } catch ( IOException e) {
            e.printStackTrace();

            result = -1;
        }
        return result;
    }

    /**
     * Empty marker type; MediaFragment instances are stored through it by the download classes.
     */
    public interface FragmentCallback {
    }

    public interface RecordingListener {
        void onDetected(boolean enabled);
    }

    /**
     * Result of parseStatus; status stays -1 when no Status element was read.
     */
    public static final class StatusResult {
        public final int status;

        public StatusResult(int status) {
            this.status = status;
        }

        public static StatusResult parseResult(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
            for (int t = xmlPullParser.getEventType(); t != XmlPullParser.END_DOCUMENT; t = xmlPullParser.next()) {
                if (t == XmlPullParser.START_TAG) {
                    "Function".equals(xmlPullParser.getName());
                }
            }
            return new StatusResult(-1);
        }

    }

    /**
     * Inner rather than static, so it needs an enclosing client, created as client.new
     * CancelledException() when a download is cancelled.
     */
    public final class CancelledException extends Exception {
    }

    public static final class RecordingState {
        public final boolean recVideo;

        public final boolean recAudio;

        /**
         * Returns null on any exception, including a non-numeric Cmd or Status, or when Status is
         * negative; a body without Status leaves 0 and still yields a state.
         */
        public static  RecordingState parseRecordingState(String body) {
            try {
                ByteArrayInputStream byteArrayInputStream =
                        new ByteArrayInputStream(body.getBytes(Charset.forName("UTF-8")));
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(byteArrayInputStream, "utf-8");
                int status = 0;
                boolean recVideo = false;
                boolean recAudio = false;
                for (int t = xmlPullParser.getEventType(); t != XmlPullParser.END_DOCUMENT; t = xmlPullParser.next()) {
                    switch (t) {
                        case XmlPullParser.START_TAG:
                            if ("Function".equals(xmlPullParser.getName())) {
                                // the enclosing element carries no value
                            } else if ("Cmd".equals(xmlPullParser.getName())) {
                                Integer.valueOf(xmlPullParser.nextText()).intValue();
                            } else if ("Status".equals(xmlPullParser.getName())) {
                                status = Integer.valueOf(xmlPullParser.nextText()).intValue();
                            } else if ("RecVideo".equals(xmlPullParser.getName())) {
                                String val = xmlPullParser.nextText();
                                // True when the text ends in 1, e.g. "1" or "01"; "10" or an empty
                                // value gives false, and RecAudio below follows the same rule.
                                recVideo = val.endsWith("1");
                            } else if ("RecAudio".equals(xmlPullParser.getName())) {
                                String val = xmlPullParser.nextText();
                                recAudio = val.endsWith("1");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            "Function".equals(xmlPullParser.getName());
                            break;
                    }
                }
                RecordingState recordingState = new RecordingState(status, recVideo, recAudio);
                return status < 0 ? null : recordingState;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        /**
         * status only feeds the negative check in parseRecordingState; the object does not keep
         * it.
         */
        public RecordingState(int status, boolean recVideo, boolean recAudio) {
            this.recVideo = recVideo;
            this.recAudio = recAudio;
        }

    }
}
