/*
 * Shows one image and lets the user share it. onCreate stores the "file" argument as a string and
 * as a parsed Uri. onCreateView loads that Uri into the ImageView, or uses a file Uri built from
 * the path when there is no parsed Uri. The options menu is menu_done2 without its save item, and
 * share passes the Uri string to ShareHelper.
 */
package pub.xdev.android.apps.xcdvr2.ui.edit;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

import pub.xdev.android.apps.dvr2021.R;

import app.dvr.ShareHelper;

public class EditFragment3 extends Fragment {
    public String filePath;
    public Uri fileUri;

    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle args = getArguments();
        filePath = args.getString("file");
        Log.d("EditFragment3", "file: " + filePath);
        fileUri = Uri.parse(args.getString("file"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done2, menu);
        // Save belongs to the video editor; an image is shared as it is.
        menu.removeItem(R.id.action_save);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("EditFragment3", "[onCreateView]");

        View root = inflater.inflate(R.layout.fragment_editimage, container, false);

        imageView = (ImageView)root.findViewById(R.id.image_view);

        // The fallback treats filePath as a plain file system path.
        if (fileUri != null)
            imageView.setImageURI(fileUri);
        else {
            Uri uri = Uri.fromFile(new File(filePath));
            imageView.setImageURI(uri);
        }

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            Log.d("EditFragment3", "[Share]");
            // The Uri string is passed, which here comes from the same "file" argument as
            // filePath.
            ShareHelper.shareWhenReady(getActivity(), fileUri.toString());
            return true;
        }
        return false;
    }
}
