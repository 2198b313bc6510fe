/*
 * Runnable that asks the camera again for its full file list without touching the fragment's
 * static list or loading dialog. It first sets the controller's file listener to null, so the
 * fragment is not notified, and empties the controller's list.
 */
package app.albums.callbacks;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.ArrayList;

import app.quadator.CameraController;

public final class FileListReloader implements Runnable {
    public final VideosFragment fragment;

    public FileListReloader(final VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final VideosFragment fragment = this.fragment;
        final CameraController controller = fragment.controller;
        controller.fileListener = null;
        if (controller.fileList == null) {
            controller.fileList = new ArrayList<>();
        }
        controller.fileList.clear();
        CamWrapper.getComWrapperInstance().QuadaTorSendGetFullFileList();
    }
}
