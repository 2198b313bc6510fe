package app.albums.callbacks;

import android.graphics.drawable.Drawable;

import pub.xdev.android.apps.xcdvr2.ui.albums.HTImageViewFragment;

public final class ImageLoadDialogDismisser implements h2.f_2<Drawable> {
    public final HTImageViewFragment fragment;

    public ImageLoadDialogDismisser(final HTImageViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Either outcome of the image load dismisses the dialog and nulls the reference, so a second
     * call does nothing.
     */
    @Override
    public final void a() {
        if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
            this.fragment.progressDialog = null;
        }
    }

    @Override
    public final void b(final Drawable drawable) {
        if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
            this.fragment.progressDialog = null;
        }
    }
}
