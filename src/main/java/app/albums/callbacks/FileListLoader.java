/*
 * Runnable that starts a full reload of a VideosFragment's file list. It empties the static list
 * that the grid adapter draws from, then shows the loading dialog. It then registers the fragment
 * as the controller's file listener, empties the controller's own list and sends the camera a
 * request for its full file list.
 */
package app.albums.callbacks;

import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.ArrayList;

import pub.xdev.android.apps.dvr2021.R;

import app.quadator.CameraController;

public final class FileListLoader implements Runnable {
    public final VideosFragment fragment;

    public FileListLoader(final VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final VideosFragment fragment = this.fragment;
        if (VideosFragment.fileList == null) {
            VideosFragment.fileList = new ArrayList<>();
        }
        // The list is cleared rather than replaced, so a grid adapter built earlier on this same
        // list object stays attached to it.
        VideosFragment.fileList.clear();
        // When onResume has already created the dialog, this call shows that same dialog again and
        // its message is not changed.
        fragment.showLoadingDialog(fragment.getString(R.string.loading));
        Log.d("VideosFragment", "getFiles");
        final CameraController controller = fragment.controller;
        // FileListReloader sets this to null instead, so the fragment is told about the returned
        // files only when this loader ran.
        controller.fileListener = fragment;
        if (controller.fileList == null) {
            controller.fileList = new ArrayList<>();
        }
        controller.fileList.clear();
        CamWrapper.getComWrapperInstance().QuadaTorSendGetFullFileList();
    }
}
