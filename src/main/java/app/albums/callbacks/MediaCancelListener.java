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

    public MediaCancelListener(MediaFragment fragment, MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        fragment.deleteDownload(item);
    }
}
