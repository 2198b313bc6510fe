/*
 * When the thumbnail task succeeds, loads the saved thumbnail file for the item from the
 * controller's storage folder into the holder's image with Glide, skipping memory and disk caches
 * so the file is read again each time.
 */
package gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import pub.xdev.android.apps.dvr2021.R;

import app.quadator.CameraController;
import models.MediaItem;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ThumbSuccessCallback implements OnSuccessListener {
   public final GalleryAdapter adapter;
   public final MediaItem mediaItem;
   public final GalleryAdapter.ThumbViewHolder holder;

   @Override
   public final void onSuccess(Object result) {
      Boolean isThumbAvailable = (Boolean) result;
      Log.d(adapter.logTag, "got thumb " + mediaItem.index);
      // The path comes from the item name alone: name "a.mp4" gives storageDir +
      // "/Thumbnail/Thumbnail_a.mp4".
      String path = CameraController.storageDir + "/Thumbnail/Thumbnail_" + mediaItem.name;
      Activity activity = this.adapter.activity;
      // Decoded at 200x200 and center-cropped, the same sizing as the HTTP branch in
      // GalleryAdapter.
      Glide.with(activity).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(200, 200).placeholder(R.drawable.placeholder).centerCrop().into(holder.thumbnail);
   }

   public ThumbSuccessCallback(GalleryAdapter.ThumbViewHolder vh, GalleryAdapter adapter, MediaItem mediaItem) {
      this.adapter = adapter;
      this.mediaItem = mediaItem;
      this.holder = vh;
   }
}
