/*
 * Shows a "no device" screen whose image button starts either the activity's smart-connect flow or
 * a connection guide. While resumed, the fragment registers itself as the camera client's listener
 * and clears that registration on pause. When a detection succeeds, a static camera flag picks one
 * of two home screens. For the flagged case, navigation waits for a second detect task to succeed
 * on the main thread, and a failure is only logged.
 */
package pub.xdev.android.apps.xcdvr2.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import app.camera.http.CameraClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import guide.ConnectionGuide;

import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.MainActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public class ConnectFragment extends Fragment implements View.OnClickListener, CameraClient.RecordingListener {

    public static final int DEFAULT_VALUE = 0;

    public View noDeviceView;

    public Button noDeviceImageButton;

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("ConnectFragment", "[[onResume]]" + CameraClient.getInstance(getActivity()).recording);
        // Assigning replaces any earlier listener, so onDetected reaches this fragment only
        // between resume and pause.
        CameraClient.getInstance(getActivity()).listener = this;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The identity check lets another screen that has since registered keep its registration
        // when this fragment pauses.
        if (CameraClient.getInstance(getActivity()).listener == this) {
            CameraClient.getInstance(getActivity()).listener = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_connect, container, false);

        noDeviceView = root.findViewById(R.id.no_device);
        noDeviceView.setVisibility(View.VISIBLE);

        noDeviceImageButton = root.findViewById(R.id.no_device_image);
        noDeviceImageButton.setOnClickListener(this);

        return root;
    }

    @Override
    public final void onClick(final View v) {
        // Only the image button gets this click listener, but the check also accepts the container
        // view.
        if (v.equals(noDeviceView) || v.equals(noDeviceImageButton)) {

            // Smart connect needs API 29 or higher and the "prefs.smartconnect" preference, which
            // defaults to false; any other case shows the guide with next and back labels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("prefs.smartconnect", false)) {

                MainActivity activity = (MainActivity) getActivity();
                activity.connectDevice();

            } else
                ConnectionGuide.show(
                        getActivity(),
                        getResources().getString(R.string.action_next_text),
                        getResources().getString(R.string.action_back_text));
        }
    }

    @Override
    public final void onDetected(final boolean detected) {
        Log.d("ConnectFragment", "[[onDetected]] " + detected);

        // A failed detection leaves this screen unchanged.
        if (!detected)
            return;

        if (!CameraClient.htCameraUsed) {
            Log.d("ConnectFragment", "HTCam.used = " + CameraClient.htCameraUsed);
            // Popping first takes this screen off the back stack, so the home screen replaces it
            // rather than stacking above it.
            NavHostFragment.findNavController(ConnectFragment.this).popBackStack();
            NavHostFragment.findNavController(ConnectFragment.this).navigate(R.id.navigation_home, new Bundle(), null);
        } else {

            Task task = CameraClient.getInstance(getActivity()).detect();

            // On success switch to the second home screen
            OnSuccessListener<Integer> successCallback = new OnSuccessListener<Integer>() {
                @Override
                public final void onSuccess(final Integer state) {
                    Log.d("ConnectFragment", "HTCam: " + state);
                    NavHostFragment.findNavController(ConnectFragment.this).popBackStack();
                    NavHostFragment.findNavController(ConnectFragment.this).navigate(R.id.navigation_home2, new Bundle(), null);
                }
            };
            // Navigation runs on the main-thread executor; the failure listener below only logs
            // and leaves this screen in place.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successCallback);

            task.addOnFailureListener(new VersionFailureCallback(true));
        }
    }
}
