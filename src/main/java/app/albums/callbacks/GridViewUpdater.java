/*
 * Runnable that refreshes the video grid. On first use it creates the shared static
 * ThumbnailAdapter, binding each entry's ThumbnailFilePath and FileName to the cell's image and
 * text views, and then notifies it of changes. It then dismisses the fragment's loading dialog,
 * records the refresh time and makes sure a .nomedia file exists in the thumbnail folder.
 */
package app.albums.callbacks;

import android.util.Log;

import java.io.File;

import pub.xdev.android.apps.dvr2021.R;

import app.quadator.CameraController;
import gallery.ThumbnailAdapter;

public final class GridViewUpdater implements Runnable {
    public final VideosFragment fragment;

    public GridViewUpdater(final VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The adapter is static, so it outlives the fragment's view, and onResume attaches it to a
        // new grid when the list is recent.
        if (VideosFragment.gridAdapter == null) {
            final ThumbnailAdapter gridAdapter = new ThumbnailAdapter(this.fragment.activity, VideosFragment.fileList, new String[] { "ThumbnailFilePath", "FileName" }, new int[] { R.id.imageView1, R.id.textView1 });
            VideosFragment.gridAdapter = gridAdapter;
            this.fragment.gridView.setAdapter(gridAdapter);
        }
        VideosFragment.gridAdapter.notifyDataSetChanged();
        Log.d("VideosFragment", "UpdateGridView ->|");
        final VideosFragment fragment = this.fragment;
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }
        this.fragment.getClass();
        // onResume compares against this time. A resume within 480000 ms only refetches the
        // controller's list and reuses this adapter.
        VideosFragment.lastRefreshTime = System.currentTimeMillis();
        final StringBuilder sb = new StringBuilder();
        sb.append(CameraController.storageDir);
        sb.append("/Thumbnail");
        // Keep the thumbnails out of the media scanner
        final File file = new File(sb.toString() + "/.nomedia");
        if (!file.exists()) {
            try {
                // storageDir may have moved since the Thumbnail folder was made (getInstance).
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            catch (Exception ex) {
                // A failure to create the marker is only printed, because the grid update above
                // has already finished.
                ex.printStackTrace();
            }
        }
    }
}
