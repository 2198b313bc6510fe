/*
 * Shows one photo from the camera host in an image view. onCreate keeps the screen on and lets the
 * sensor pick the orientation, and onCreateView inflates the layout and keeps its ImageView. Each
 * onResume then reads the file name from the arguments, builds the photo URL, titles the action
 * bar, shows a loading dialog and starts a Glide load into that ImageView. The fragment lifecycle
 * runs onCreateView before onResume, so the view is in place when the load starts.
 */
package pub.xdev.android.apps.xcdvr2.ui.albums;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.albums.callbacks.ImageLoadDialogDismisser;
import app.camera.CameraHosts;
import app.quadator.CameraController;

import pub.xdev.android.apps.dvr2021.R;

/**
 * Shows one photo fetched over HTTP from the DCIM/PHOTO folder of the HT camera host.
 */
public class HTImageViewFragment extends Fragment {
    /**
     * Created on the first resume and reused on later ones, so each resume shows the same dialog
     * again.
     */
    public ProgressDialog progressDialog;
    public String fileName;
    public int fileIndex;
    public Uri imageUri;
    public ImageView imageView;

    public HTImageViewFragment() {
        progressDialog = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("HTImageViewFragment", "[[onResume]]");
        // Arguments must be set before the fragment is shown; getArguments returns null otherwise
        // and the next line throws.
        BaseBundle arguments = getArguments();
        int fileFlag = arguments.getInt("FileFlag", 0);
        fileIndex = arguments.getInt("FileIndex", 0);
        fileName = arguments.getString("FileName");
        Log.d("HTImageViewFragment", "filename: " + fileName);
        Log.d("HTImageViewFragment", "fileId: " + fileIndex);
        CameraController cameraController = CameraController.instance;
        imageUri = Uri.parse("http://" + CameraHosts.ht + "/DCIM/PHOTO/" + fileName);
        // A null or empty name leaves the title unchanged, and the cast requires the host activity
        // to be an AppCompatActivity.
        if(!TextUtils.isEmpty(fileName)){
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fileName);
        }
        final String message = getString(R.string.loading);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
        }
        progressDialog.show();
        Log.d("HTImageViewFragment", "turl: " + imageUri.toString());
        FragmentActivity activity = getActivity();
        // Glide.with(activity) ties the request to the activity's lifecycle, so it is paused and
        // cleared along with it; the error image is the same placeholder, and the listener
        // receives this fragment.
        RequestManager requestManager = Glide.with(activity);
        // imageView must already be assigned by onCreateView. The request is sized to 1280x720
        // and shows the placeholder while loading.
        requestManager.load(imageUri).override(1280, 720).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).centerCrop().listener(new ImageLoadDialogDismisser(this)).into(imageView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("HTImageViewFragment", "[[onCreateView]]");
        View view = inflater.inflate(R.layout.fragment_imageview, container,
                false);
        imageView = (ImageView) view.findViewById(R.id.image_viewer_view);
        return view;
    }
}
