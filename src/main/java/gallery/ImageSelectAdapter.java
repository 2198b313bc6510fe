/*
 * Grid adapter for choosing images: getView reuses or inflates a cell, sizes the image and its
 * overlay to thumbSize, marks selected items with a half-transparent overlay and a check-mark
 * foreground, and loads the item's uri with Glide.
 */
package gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import media.MediaItem;

import pub.xdev.android.apps.dvr2021.R;

public final class ImageSelectAdapter extends BaseGalleryAdapter<MediaItem> {

    /**
     *
     * @param context the context used to inflate item views
     * @param images the images to display
     */
    public ImageSelectAdapter(Context context, ArrayList<MediaItem> images){
        super(context, images);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        ImageSelectViewHolder viewHolder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.grid_view_item_image_select, null);
            viewHolder = new ImageSelectViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.image_view_image_select);
            viewHolder.alphaOverlay = view.findViewById(R.id.view_alpha);
            // The holder rides on the view's tag, so a recycled view skips the findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageSelectViewHolder) view.getTag();
        }

        // Image and overlay get the same square size, so the overlay covers the image exactly.
        viewHolder.image.getLayoutParams().width = thumbSize;
        viewHolder.image.getLayoutParams().height = thumbSize;

        viewHolder.alphaOverlay.getLayoutParams().width = thumbSize;
        viewHolder.alphaOverlay.getLayoutParams().height = thumbSize;

        // apply overlay and check mark if the image is selected
        if(items.get(position).selected){
            // Selected cells get the overlay at half opacity and a check-mark foreground; the
            // foreground cast requires the cell layout's root to be a FrameLayout.
            viewHolder.alphaOverlay.setAlpha(0.5f);
            ((FrameLayout) view).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
        } else {
            // Both alpha and foreground are reset because the view may be recycled from a selected
            // cell.
            viewHolder.alphaOverlay.setAlpha(0.0f);
            ((FrameLayout) view).setForeground(null);
        }

        Context context = this.context;
        Uri uri = items.get(position).uri;
        Glide.with(context).load(uri).placeholder(R.drawable.image_placeholder).into(viewHolder.image);

        return view;
    }

    public static final class ImageSelectViewHolder {
        public ImageView image;
        public View alphaOverlay;
    }
}
