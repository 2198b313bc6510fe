/*
 * Drives the native ffmpegWrapper player for a video view and turns its status into listener
 * calls. Native status messages reach handler on the main thread, which updates playing and posts
 * a translated event code through postEvent to EventHandler, and EventHandler calls the stop or
 * completion listener. setDataSource turns a Uri into a path for prepareDataSource.
 * prepareDataSource flattens the headers, settles the duration from a Duration header or a media
 * probe, stores the path and posts event 1. CameraManager callbacks are accepted but ignored.
 */
package app.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import java.util.Map;

import app.camera.CameraManager;

import xandroid.widget.VideoView;

import media.MediaInfo;

public final class VideoPlayer implements CameraManager.CameraCallback {
    public String dataPath;
    public EventHandler eventHandler;
    public boolean playing;
    /**
     * A value of -1 means unknown; the probe path stores seconds times 1000, and a Duration header
     * is stored as given.
     */
    public int duration;
    public int position;
    public StopListener stopListener;
    public CompletionListener completionListener;
    /**
     * Runs on the main looper and is registered with ffmpegWrapper in the constructor. Native
     * status 0 sets playing and posts event 6, which EventHandler does not handle. Status 1 clears
     * playing and posts event 8, which triggers completion. Status 4 only logs, and other codes
     * are dropped.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                default:
                    return;
                case 4:
                    Log.d("MediaPlayer", "BUFFERING");
                    return;
                case 1:
                    Log.d("MediaPlayer", "STOPPED");
                    VideoPlayer.this.playing = false;
                    VideoPlayer.this.postEvent(8);
                    return;
                case 0:
                    Log.d("MediaPlayer", "PLAYING");
                    VideoPlayer.this.playing = true;
                    VideoPlayer.this.postEvent(6);
                    return;
            }
        }
    };

    public VideoPlayer() {
        // Prefers the calling thread's looper so events are delivered there, then falls back to
        // the main looper. With neither, no events are delivered, because postEvent skips a null
        // handler.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        duration = -1;
        position = 0;
        playing = false;
        // Registers handler with the shared ffmpegWrapper instance so that native status messages
        // arrive here.
        ffmpegWrapper.getInstance().SetViewHandler(handler);
    }

    @Override
    public final void onDataReceived(int index, String path) {
    }

    @Override
    public final void onStatusChanged(int percent) {
    }

    public final int getCurrentPosition() {
        ffmpegWrapper.getInstance();
        // The cast applies to naGetPosition's result before the integer division, so a raw value
        // of 12345 gives 12.
        position = (int) ffmpegWrapper.naGetPosition() / 1000;
        Log.d("VideoView", "current: " + position);
        return position;
    }


    public final boolean isPlaying() {
        Log.e("MediaPlayer", "isPlaying: " + playing);
        return playing;
    }


    public final void setDataSource(Context context, Uri uri, Map<String, String> headers)
            {
        if (context == null) {
            throw new NullPointerException("context param can not be null.");
        }

        if (uri == null) {
            throw new NullPointerException("uri param can not be null.");
        }

        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            prepareDataSource(uri.getPath(), null);
        } else if (!"content".equals(scheme) || !"settings".equals(null)) {
            prepareDataSource(uri.toString(), headers);
        }
    }

    public final void prepareDataSource(String dataPath, Map<String, String> headers) {
        String[] keys = null;
        String[] values = null;
        // Null headers leave both arrays null, which also skips the header loop below.
        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }
        Log.e("MediaPlayer", "setDataSource: " + dataPath);
        // Each new source starts with its duration unknown.
        duration = -1;
        int headerDuration;
        // Map keys are unique, so there is at most one Duration entry. A value that does not parse
        // is ignored, and duration stays -1.
        for(int i = 0; keys != null && i<keys.length; ++i) {
            if(keys[i].equals("Duration")){
                try{
                    headerDuration = Integer.valueOf(values[i]);
                    duration = headerDuration;
                    break;
                } catch (NumberFormatException ignored){ }
            }
        }
        Log.i("MediaPlayer", "mDuration=" + duration);
        // Without a usable "Duration" header, read the duration from the media itself
        if(duration <=0) {
            // A header value of zero or less also reaches this point, so a probed duration
            // replaces it whenever the probe reports one.
            String time = MediaInfo.probe(dataPath).getDuration();
            // Reads the probe result as seconds: "12.5" gives 12500. Text that is not a number
            // throws NumberFormatException.
            // Media with no known duration leaves it unknown.
            if (time != null)
                duration = (int)(Double.valueOf(time) * 1000);
        }
        // The path is stored only after the duration is settled. A NumberFormatException from the
        // probe parse leaves dataPath unchanged and posts no event.
        this.dataPath = dataPath;
        // EventHandler routes event 1 to the stop listener.
        postEvent(1);
    }

    public final void postEvent(int what) {
        if(eventHandler != null) {
            // Each message carries only the event code; arg1, arg2 and obj are left empty.
            Message message = eventHandler.obtainMessage(what, 0, 0, null);
            eventHandler.sendMessage(message);
        }
    }

    /**
     * As an inner class it reads the outer player's listeners directly, and the videoPlayer
     * argument is not kept.
     */
    public final class EventHandler extends Handler {
        public EventHandler(VideoPlayer videoPlayer, Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                default:
                    break;
                case 2:
                case 8:
                    // Codes 2 and 8 both mean completion. The listener must be a
                    // VideoView.PlayerCompletionListener, or the cast throws ClassCastException.
                    if (completionListener != null)
                        ((VideoView.PlayerCompletionListener) completionListener).onCompletion();
                    break;
                case 1:
                    // The listener must be a VideoView.PlayerStopListener, or the cast throws
                    // ClassCastException.
                    if (stopListener != null)
                        ((VideoView.PlayerStopListener) stopListener).onStop();
                    break;
            }
        }
    }

    /**
     * These interfaces declare no methods, so the listeners are cast to VideoView's concrete types
     * before being called.
     */
    public interface StopListener {
    }

    public interface CompletionListener {
    }

    public interface MediaListener {
    }

    public interface PlaybackListener {
    }

}
