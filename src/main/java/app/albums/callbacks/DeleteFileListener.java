package app.albums.callbacks;

import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.camera.http.CameraClient;
import app.camera.http.DateTimeCallback;
import app.camera.http.FileDeleteCallback;

import generalplus.com.QuadaTorLib.CamWrapper;

import models.MediaItem;

import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;

/**
 * This is the Yes button of the delete dialog. It deletes the item's file on the camera, then
 * reloads the album so the file leaves the list.
 */
public final class DeleteFileListener implements DialogInterface.OnClickListener, OnSuccessListener<Object> {
    public final MediaFragment fragment;
    public final MediaItem item;

    public DeleteFileListener(MediaFragment fragment, MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (CameraClient.htCameraUsed) {
            CameraClient client = CameraClient.getInstance(fragment.getActivity());
            Log.d("HTCamera", "deleteFile " + item.path);
            // The camera names the file by its FPATH. A negative status arrives as a failure, and
            // then the list is left as it is.
            Task deleteFile = client.sendCommandWithParam(CameraClient.CMD_DELETE, item.path);
            deleteFile.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new FileDeleteCallback());
            deleteFile.addOnFailureListener(new DateTimeCallback());
            deleteFile.addOnSuccessListener(TaskExecutors.MAIN_THREAD, this);
        } else {
            // The camera runs its commands in order, so the reload lists the card after the delete.
            CamWrapper.getComWrapperInstance().QuadaTorSendDeleteFile(item.index);
            fragment.loadFiles();
        }
    }

    /**
     * The HT camera deleted the file.
     */
    @Override
    public final void onSuccess(Object result) {
        fragment.loadFiles();
    }
}
