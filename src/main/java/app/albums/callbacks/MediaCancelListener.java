package app.albums.callbacks;

import android.content.DialogInterface;

import models.MediaItem;

import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;

/**
 * Cancelling the download progress dialog (back key) deletes the download for the item captured
 * when the dialog was built, as its Abort button does.
 */
public final class MediaCancelListener implements DialogInterface.OnCancelListener {
    public final MediaFragment fragment;
    public final MediaItem item;

    public MediaCancelListener(MediaFragment fragment2, MediaItem item2) {
        this.fragment = fragment2;
        this.item = item2;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        fragment.deleteDownload(item);
    }
}
