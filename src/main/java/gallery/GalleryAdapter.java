/*
 * Shows media items in a RecyclerView grouped under date headers. The constructor sorts the list,
 * copies it into items and places a header wherever formatDate's result changes, so formatDate
 * decides both the header titles and where sections split. Binding an item shows a placeholder,
 * loads its thumbnail over HTTP with Glide or through a ThumbnailTask whose callbacks load the
 * saved file, and sets a click that opens an options dialog.
 */
package gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.albums.callbacks.MediaOptionClickListener;
import app.camera.CameraHosts;
import app.camera.CameraManager;
import app.camera.ThumbnailTask;
import app.camera.http.CameraClient;
import app.settings.support.NoOpClickListener;
import models.MediaItem;

import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;

public final class GalleryAdapter extends SectionAdapter<MediaItem, GalleryAdapter.ThumbViewHolder> {

   public String logTag="GalleryAdapter2";

   public final Activity activity;
   public final List<MediaItem> sourceItems;
   /**
    * Click host; clicks are ignored while it is null, and the click handler casts it to
    * MediaFragment, so any other host type throws there.
    */
   public MediaHost listener;
   /**
    * Host that handles clicks on gallery items.
    */
   public static interface MediaHost {
   }

   @Override
   public final void bindItemView(GalleryAdapter.ThumbViewHolder vh, final MediaItem mediaItem) {
      Log.d(logTag, "get thumb " + mediaItem.index);
      // Reset first so a recycled holder does not keep showing the previous item's thumbnail while
      // the new load runs.
      vh.thumbnail.setImageResource(R.drawable.placeholder);
      loadItemView(vh, mediaItem);


      // The label is the date from index 10 to the end: "2021-05-06_12-30-45" gives "_12-30-45", a
      // 12-character date gives its last two characters, and a null or shorter date gives an empty
      // label.
      String label = "";
      if (mediaItem.date != null && mediaItem.date.length() >= 10) {
         label = mediaItem.date.substring(10);
      }
      vh.label.setText(label);
      // Read once at bind time, this is the row position counting header rows, not an index into
      // items; the click handler keeps this value even if rows later move.
      final int position = vh.getAdapterPosition();
      vh.thumbnail.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (listener == null) {
               return;
            }
            MediaFragment fragment = (MediaFragment)listener;
            Log.d("MediaFragment", "position: " + position);
            boolean isImage = mediaItem.path.endsWith(".jpg");
            ArrayList<CharSequence> operations = new ArrayList<>();
            operations.add(fragment.getString(R.string.Play));
            operations.add(fragment.getString(R.string.Download));
            operations.add(fragment.getString(R.string.Info));
            operations.add(fragment.getString(R.string.Delete));
            // The dialog reports the chosen index into this array, and MediaOptionClickListener
            // receives the same array with the item and position to act on that choice.
            final CharSequence[] options = operations.toArray(new CharSequence[operations.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
            builder.setNegativeButton(fragment.getResources().getString(R.string.Cancel), new NoOpClickListener());
            builder.setItems(options, new MediaOptionClickListener(fragment, options, mediaItem, position));
            // Back presses and outside taps do not dismiss it; only Cancel or choosing an option
            // closes it.
            builder.setCancelable(false);
            builder.show();
         }
      });
   }

   @Override
   public final GalleryAdapter.ThumbViewHolder createViewHolder(RecyclerView parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.gallery_list_row, parent, false);
      return new GalleryAdapter.ThumbViewHolder(view);
   }

   /**
    * When CameraClient.htCameraUsed is set, the thumbnail is loaded over HTTP from a URL built
    * from the item's type and file name. Otherwise a ThumbnailTask runs on the camera executor and
    * reports back through the callbacks.
    */
   public final void loadItemView(GalleryAdapter.ThumbViewHolder vh, final MediaItem mediaItem) {
      Log.d(logTag, "loadItemView " + mediaItem.date);
      if (CameraClient.htCameraUsed) {
         String prefix = "";
         // Folder by type: "event" uses EVENT, "image" uses PHOTO, and any other type uses VIDEO;
         // mediaItem.type must not be null.
         if (mediaItem.type.equals("event")) {
            prefix = "http://" + CameraHosts.ht + "/DCIM/EVENT/";
         } else if (mediaItem.type.equals("image")) {
            prefix = "http://" + CameraHosts.ht + "/DCIM/PHOTO/";
         } else {
            prefix = "http://" + CameraHosts.ht + "/DCIM/VIDEO/";
         }
         Uri thumbUrl = Uri.parse(prefix + mediaItem.name + "?custom=1&cmd=4001");
         Log.d(logTag, "turl: " + thumbUrl.toString());
         // Clearing cancels any earlier Glide request on this view, so a late result for a
         // previously bound item cannot land in the recycled holder.
         Glide.with(this.activity).clear(vh.thumbnail);
         // Memory cache is skipped, the HTTP timeout is 1000 ms, images are decoded at 200x200 and
         // center-cropped, and the placeholder also stands in on error.
         Glide.with(this.activity).load(thumbUrl).skipMemoryCache(true).set(HttpGlideUrlLoader.TIMEOUT, 1000).override(200, 200).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).centerCrop().into(vh.thumbnail);
      } else {
         CameraManager manager = CameraManager.getInstance();
         int index = mediaItem.index;
         Log.d("XGPCam", "getThumbnail: " + index);
         // Listeners go on this source's task, which ThumbnailTask receives and settles, rather
         // than on the Task returned by Tasks.call.
         TaskCompletionSource source = new TaskCompletionSource<>();
         Tasks.call(manager.executor, new ThumbnailTask(index, source));
         Task task = source.getTask();
         ThumbSuccessCallback successCallback = new ThumbSuccessCallback(vh, this, mediaItem);
         // Success goes through the main thread because the callback loads into the holder's
         // view. The failure listener is registered without an executor.
         task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successCallback);
         task.addOnFailureListener(new ThumbFailureCallback(vh, this, mediaItem));
      }
   }

   public final SectionAdapter.SectionHeader createDateHeader(Object item) {
      MediaItem mediaItem = (MediaItem) item;
      String title = formatDate(mediaItem.date);
      Log.d(logTag, "QUADATOR date: " + mediaItem.date + " " + title);
      return new SectionAdapter.SectionHeader(title);
   }

   /**
    * Two items share a section when their formatted dates are equal. For 19-character dates the
    * hour is included (not with "_"), so different hours give separate headers.
    */
   public final boolean isDifferentDate(Object first, Object second) {
      MediaItem item1 = (MediaItem) first;
      MediaItem item2 = (MediaItem) second;
      return !formatDate(item1.date).equals(formatDate(item2.date));
   }

   /**
    * Worked cases: "210506123045" gives "2021-05-06", "2021-05-06 12-30-45" gives "2021-05-06
    * 12:00", and "2021-05-06_12-30-45" gives "2021-05-06". A null date throws at the length check.
    */
   public static String formatDate(String date) {
      if (date.length() == 12) {
         // YYMMDDhhmmss
         return String.format("20%s-%s-%s", date.substring(0, 2), date.substring(2, 4), date.substring(4, 6));
      } else if (date.length() == 19 && date.charAt(10) != '_') {
         // YYYY-MM-DD hh-mm-ss
         return String.format("%s-%s-%s %s:00", date.substring(0, 4), date.substring(5, 7), date.substring(8, 10), date.substring(11, 13));
      } else if (date.length() == 19) {
         // YYYY-MM-DD_hh-mm-ss
         return String.format("%s-%s-%s", date.substring(0, 4), date.substring(5, 7), date.substring(8, 10));
      } else {
         // Every other length maps to this one value, so all such items fall into a single
         // section.
         return "2021";
      }
   }

   /**
    * Collections.sort reorders the caller's list in place by MediaItem's natural ordering before
    * it is copied.
    */
   public GalleryAdapter(FragmentActivity activity, ArrayList sourceItems) {
      super();
      this.activity = activity;
      this.sourceItems = sourceItems;
      Collections.sort(sourceItems);
      // On a fresh adapter headers and items are both empty, so previousSize and startIndex are 0.
      int previousSize = getItemCount();
      int startIndex = items.size();
      // A copy is appended, while sourceItems still refers to the caller's list.
      items.addAll(new ArrayList(sourceItems));
      // A header goes before the first item and before every item whose formatted date differs
      // from the one before it; a null neighbour also forces one.
      for (int i = startIndex; i < items.size(); i++) {
         boolean hasHeader;
         if (i == 0) {
            hasHeader = true;
         } else {
            Object previous = items.get(i - 1);
            Object current = items.get(i);
            hasHeader = previous == null || current == null || isDifferentDate(previous, current);
         }
         if (hasHeader) {
            // The key is the row the header occupies: item index plus headers placed so far. Dates
            // A, A, B give headers at rows 0 and 3 and items at rows 1, 2 and 4.
            headers.put(headers.size() + i, createDateHeader(items.get(i)));
         }
      }
      int addedCount = getItemCount() - previousSize;
      notifyItemRangeInserted(previousSize, addedCount);
   }

   /**
    * pending starts true and ThumbFailureCallback clears it, which allows one retry per holder.
    */
   public static final class ThumbViewHolder extends RecyclerView.ViewHolder {
      public final ImageView thumbnail;
      public final TextView label;
      public boolean pending;
      public ThumbViewHolder(View view) {
         super(view);
         this.thumbnail = (ImageView)view.findViewById(R.id.image);
         this.label = (TextView)view.findViewById(R.id.text);
         this.pending = true;
      }
   }
}
