/*
 * Video editor screen built on MediaEditFragment. It takes the "file" argument both as the source
 * path and as a parsed source Uri. It adds a share action that works only once savedPath is set,
 * and otherwise shows a toast asking the user to save first.
 */
package pub.xdev.android.apps.xcdvr2.ui.edit;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;


import editor.MediaEditFragment;

import pub.xdev.android.apps.dvr2021.R;

import app.dvr.ShareHelper;

public class EditFragment2 extends MediaEditFragment {
    public String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle args = getArguments();
        filePath = args.getString("file");
        Log.d("EditFragment2", "file: " + filePath);
        sourcePath = filePath;
        sourceUri = Uri.parse(args.getString("file"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The editor superclass gets the menu item first; only items it leaves unhandled are
        // checked here.
        if (super.onOptionsItemSelected(item))
            return true;
        int id = item.getItemId();
        if (id == R.id.action_share) {
            Log.d("EditFragment2", "[Share]");
            // Shares the saved output path, not the source file.
            if (savedPath != null)
                ShareHelper.shareWhenReady(getActivity(), savedPath);
            else
                Toast.makeText(getActivity(), R.string.text_save_first, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }
}
