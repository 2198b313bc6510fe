/*
 * Handles a dialog button press by telling the fragment to delete the download of the media item
 * captured at construction. The dialog and the button index are ignored.
 */
package app.albums.callbacks;

import android.content.DialogInterface;

import models.MediaItem;

import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;

public final class AbortDownloadListener implements DialogInterface.OnClickListener {
    public final MediaFragment fragment;
    public final MediaItem item;

    public AbortDownloadListener(MediaFragment fragment, MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.deleteDownload(item);
    }
}
