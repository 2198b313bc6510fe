/*
 * Switches the camera into mode 2 for the videos screen, but only when the fragment's controller
 * exists and its connectStatus is 2. It then routes QuadaTor messages to the CameraController
 * singleton's handler and asks for status after sending the mode command.
 */
package app.albums.callbacks;

import app.quadator.CameraController;

import generalplus.com.QuadaTorLib.CamWrapper;

public final class SetStreamModeRunnable implements Runnable {
    public final VideosFragment fragment;

    public SetStreamModeRunnable(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideosFragment videosFragment = fragment;
        CameraController controller = videosFragment.controller;
        if (controller == null || controller.connectStatus != 2) {
            return;
        }
        CameraController instance = CameraController.getInstance(videosFragment.getActivity());
        CamWrapper.getComWrapperInstance().SetViewHandler(instance.messageHandler, 2);
        CamWrapper.getComWrapperInstance().QuadaTorSendSetMode(2);
        CamWrapper.getComWrapperInstance().QuadaTorSendGetStatus();
    }
}
