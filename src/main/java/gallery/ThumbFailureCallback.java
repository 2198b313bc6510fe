/*
 * On a thumbnail failure, retries the load once for the holder: pending is cleared before
 * loadItemView runs again, so a further failure on that holder does nothing.
 */
package gallery;

import android.util.Log;

import models.MediaItem;
import com.google.android.gms.tasks.OnFailureListener;

public final class ThumbFailureCallback implements OnFailureListener {
   public final GalleryAdapter adapter;
   public final GalleryAdapter.ThumbViewHolder holder;
   public final MediaItem mediaItem;

   @Override
   public final void onFailure(Exception e) {
      if (holder.pending) {
         Log.d(adapter.logTag, "onFailure: get thumb " + mediaItem.index);
         GalleryAdapter.ThumbViewHolder retryHolder = holder;
         // Cleared before the retry so the retry's own failure callback sees false and stops.
         retryHolder.pending = false;
         adapter.loadItemView(retryHolder, mediaItem);
      }
   }

   public ThumbFailureCallback(GalleryAdapter.ThumbViewHolder vh, GalleryAdapter adapter, MediaItem mediaItem) {
      this.adapter = adapter;
      this.holder = vh;
      this.mediaItem = mediaItem;
   }
}
