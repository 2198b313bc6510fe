package pub.xdev.android.apps.xcdvr2.ui.albums;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.o_2;
import androidx.fragment.app.r_2;

import com.bumptech.glide.a_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;

import e.h_2;

import y1.j_2;
import y1.m_2;

import app.albums.callbacks.ImageLoadDialogDismisser;
import app.quadator.CameraController;

/**
 * Shows one photo fetched over HTTP from the DCIM/PHOTO folder of the fixed host 192.168.1.254.
 */
public class HTImageViewFragment extends o_2 {
    public ProgressDialog progressDialog;
    public String fileName;
    public int fileIndex;
    public Uri imageUri;
    public ImageView imageView;

    public HTImageViewFragment() {
        progressDialog = null;
    }

    @Override
    public final void Q() {
        K = true;
        Log.d("HTImageViewFragment", "[[onResume]]");
        BaseBundle arguments = l;
        int fileFlag = arguments.getInt("FileFlag", 0);
        fileIndex = arguments.getInt("FileIndex", 0);
        fileName = arguments.getString("FileName");
        Log.d("HTImageViewFragment", "filename: " + fileName);
        Log.d("HTImageViewFragment", "fileId: " + fileIndex);
        CameraController cameraController = CameraController.instance;
        // A missing FileName gives a URL ending in "null"; the title below is set only for a
        // non-empty name.
        imageUri = Uri.parse("http://192.168.1.254/DCIM/PHOTO/" + fileName);
        if(!TextUtils.isEmpty(fileName)){
            ((h_2) p()).r().t(fileName);
        }
        final String str = v(pub.xdev.android.apps.dvr2021.R.string.loading);
        // The dialog is built once and reused, so every resume shows the same instance; touching
        // outside it does not dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(p());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(str);
        }
        progressDialog.show();
        Log.d("HTImageViewFragment", "turl: " + imageUri.toString());
        r_2 activity = p();
        l_2 requestManager = a_2.c(activity).d(activity);
        // imageView must already be assigned by G. The request is sized to 1280x720 and shows the
        // placeholder while loading.
        new k_2<>(requestManager.g, requestManager, Drawable.class, requestManager.h).A(imageUri).i(1280, 720).k(pub.xdev.android.apps.dvr2021.R.drawable.placeholder).e().s(m_2.c, new j_2()).u(new ImageLoadDialogDismisser(this)).y(imageView);
    }

    @Override
    public final void E(Bundle bundle) {
        super.E(bundle);

        p().getWindow().addFlags(128);
        p().setRequestedOrientation(4);
    }

    @Override
    public final View G(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("HTImageViewFragment", "[[onCreateView]]");
        View view = layoutInflater.inflate(pub.xdev.android.apps.dvr2021.R.layout.fragment_imageview, container,
                false);
        imageView = (ImageView) view.findViewById(pub.xdev.android.apps.dvr2021.R.id.image_viewer_view);
        return view;
    }
}
