/*
 * Shows a camera video on a GLES 2 surface drawn by the shared ffmpegWrapper renderer. onResume
 * copies the FileURL, FileFlag, FileIndex and FileName arguments into the public fields, then
 * passes the fragment to ToggleControlsListener and PlayStreamRunnable, which work from those
 * fields. statusHandler keeps rtspStream in step with the camera's status replies. onPause undoes
 * playback: it stops the wrapper, clears the camera's slot 0 handler and drops any pending
 * hideRunnable.
 */
package pub.xdev.android.apps.xcdvr2.ui.albums;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import generalplus.com.QuadaTorLib.CamWrapper;

import app.albums.callbacks.HideControlsRunnable;
import app.albums.callbacks.PlayStreamRunnable;
import app.albums.callbacks.ToggleControlsListener;

import pub.xdev.android.apps.dvr2021.R;

/**
 * Plays a GeneralPlus camera file through the ffmpeg renderer: a local copy when FileURL names
 * one, otherwise the camera's playback stream.
 */
public class VideoPlayFragment extends Fragment {
    public String fileUrl;
    public int fileFlag;
    public int fileIndex;
    /**
     * Set from the camera's status: true streams over rtsp, false over http.
     */
    public boolean rtspStream = false;
    public GLSurfaceView surfaceView;
    public View overlay;
    public Handler hideHandler = new Handler(Looper.getMainLooper());
    public Runnable hideRunnable = new HideControlsRunnable(this);

    /**
     * Receives the camera replies of slot 0. Only the device status (type 2, mode 0, id 1) is
     * read: bit 7 of data[2] is set when the camera streams rtsp.
     */
    public Handler statusHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("Data");
            if (bundle.getInt("CmdType") == 2 && bundle.getInt("CmdMode") == 0 && bundle.getInt("CmdID") == 1
                    && data != null && data.length > 2) {
                // The mask matters because byte is signed: 0x81 masks to 129, shifted by 7 gives
                // 1, so true; unmasked, the byte -127 would shift to -1 and read false.
                rtspStream = ((data[2] & 0xFF) >> 7) == 0x01;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("VideoPlayFragment", "[[onCreateView]]");
        View root = inflater.inflate(R.layout.fragment_stream, container, false);
        surfaceView = root.findViewById(R.id.stream_surface);
        // GLSurfaceView needs the client version set before setRenderer; calling it afterwards
        // throws.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(ffmpegWrapper.getInstance());
        overlay = root.findViewById(R.id.overlay);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoPlayFragment", "[[onResume]]");
        Bundle args = getArguments();
        // A missing FileURL becomes the empty string, never null.
        fileUrl = args.getString("FileURL", "");
        fileFlag = args.getInt("FileFlag", 0);
        fileIndex = args.getInt("FileIndex", 0);
        String fileName = args.getString("FileName");
        Log.d("VideoPlayFragment", "filename: " + fileName + " url: " + fileUrl);
        if (!TextUtils.isEmpty(fileName)) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fileName);
        }
        surfaceView.setOnClickListener(new ToggleControlsListener(this));
        // onResume already runs on the UI thread, so runOnUiThread runs the runnable at once
        // rather than queueing it.
        getActivity().runOnUiThread(new PlayStreamRunnable(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("VideoPlayFragment", "[[onPause]]");
        ffmpegWrapper.naStop();
        // Clearing slot 0 stops camera replies from reaching this paused fragment's statusHandler.
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
        // Keeps a queued hide from touching the controls after the fragment has paused.
        hideHandler.removeCallbacks(hideRunnable);
    }
}
