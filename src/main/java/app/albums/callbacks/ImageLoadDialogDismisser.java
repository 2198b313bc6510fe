/*
 * Glide request listener that closes the HTImageViewFragment's progress dialog when an image
 * request ends, whether it fails or succeeds. Both callbacks return false, so Glide still handles
 * the outcome itself.
 */
package app.albums.callbacks;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import pub.xdev.android.apps.xcdvr2.ui.albums.HTImageViewFragment;

public final class ImageLoadDialogDismisser implements RequestListener<Drawable> {
    public final HTImageViewFragment fragment;

    public ImageLoadDialogDismisser(final HTImageViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
        if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
            // The field is set to null after dismissing, so a later callback for the same request
            // finds no dialog and does nothing.
            this.fragment.progressDialog = null;
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(final Drawable drawable, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
        if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
            // This is the same check as in the failure path, so whichever callback arrives first
            // closes the dialog.
            this.fragment.progressDialog = null;
        }
        return false;
    }
}
