package gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;

import pub.xdev.android.apps.dvr2021.R;

import app.quadator.CameraController;
import bitmap.CenterTransformation;
import bitmap.Downsampling;
import cache.DiskCachePolicy;
import models.MediaItem;
import tasks.SuccessCallback;

/**
 * Loads the thumbnail stored under CameraController.storageDir into the holder's image view once
 * the camera task succeeds.
 */
public final class ThumbSuccessCallback implements SuccessCallback {
   public final GalleryAdapter adapter;
   public final MediaItem mediaItem;
   public final GalleryAdapter.ThumbViewHolder holder;

   @Override
   public final void onSuccess(Object result) {
      Boolean isThumbAvailable = (Boolean) result;
      Log.d(adapter.logTag, "got thumb " + mediaItem.index);
      // The file name comes from the item captured when the request was made, not from whatever
      // the holder shows now.
      String path = CameraController.storageDir + "/Thumbnail/Thumbnail_" + mediaItem.fileName;
      Activity activity = this.adapter.activity;
      l_2 requestManager = com.bumptech.glide.a_2.c(activity).b(activity);
      k_2 request = (k_2) ((k_2) ((k_2) ((k_2) new k_2<>(requestManager.g, requestManager, Drawable.class, requestManager.h)
              .A(path)
              .p())
              .d(DiskCachePolicy.STANDARD))
              .i(200, 200))
              .k(R.drawable.placeholder);
      ((k_2) request.s(Downsampling.CENTER, new CenterTransformation()))
              .y(holder.thumbnail);
   }

   public ThumbSuccessCallback(GalleryAdapter.ThumbViewHolder vh, GalleryAdapter adapter, MediaItem mediaItem) {
      this.adapter = adapter;
      this.mediaItem = mediaItem;
      this.holder = vh;
   }
}
