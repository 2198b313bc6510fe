/*
 * Base RecyclerView adapter that interleaves section headers with data rows: headers maps row
 * positions to SectionHeader objects, items holds only the data, and the row count is the sum of
 * the two. getItemViewType returns 0 for header rows, which are bound with the header text, and 1
 * for the rest, which the subclass creates and binds once the row is converted to an items index.
 */
package gallery;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pub.xdev.android.apps.dvr2021.R;

public abstract class SectionAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Keys are the row positions that hold a header; they must stay in step with items, since item
    * rows are located by counting keys.
    */
   public SparseArray<SectionHeader> headers;
   public ArrayList items;
   public final int headerLayoutId;

   public abstract void bindItemView(VH vh, T item);

   public abstract GalleryAdapter.ThumbViewHolder createViewHolder(RecyclerView parent);


   @Override
   public final int getItemCount() {
      return this.headers.size() + this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
      SectionHeader header = headers.get(position);
      boolean isHeader;
      if (header != null) {
         isHeader = true;
      } else {
         isHeader = false;
      }
      if (isHeader) {
         HeaderViewHolder headerHolder = (HeaderViewHolder) vh;
         SectionHeader shownHeader = this.headers.get(position);
         headerHolder.textView.setText(shownHeader.text);
      } else {
         boolean isPadding;
         if (this.headers.get(position) == null) {
            // null means "no header here"
            isPadding = false;
         } else {
            isPadding = true;
         }
         int adapterPosition;
         if (isPadding) {
            adapterPosition = -1;
         } else {
            int headersBeforePosition = 0;
            int i = 0;
            // SparseArray keys come in ascending order, so this counts the headers at or before
            // the row. With headers at 0 and 3, row 4 counts two and binds items[2].
            while (i < this.headers.size() && this.headers.keyAt(i) <= position) {
               --headersBeforePosition;
               ++i;
            }
            adapterPosition = position + headersBeforePosition;
         }
         Object item;
         if (adapterPosition >= -1) {
            item = this.items.get(adapterPosition);
         } else {
            item = null;
         }
         if (item != null) {
            this.bindItemView((VH)vh, (T) item);
         }
      }
   }

   @Override
   public final int getItemViewType(int position) {
      boolean isHeader;
      if (this.headers.get(position) != null) {
         isHeader = true;
      } else {
         isHeader = false;
      }
      // 0 for headers, 1 for items
      return (isHeader ? 1 : 0) ^ 1;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      RecyclerView.ViewHolder holder;
      // Type 0 inflates the header layout, whose root must be a TextView for the cast.
      if (viewType == 0) {
         TextView textView = (TextView)inflater.inflate(this.headerLayoutId, parent, false);
         holder = new HeaderViewHolder(textView);
      } else {
         // Any other type gets the subclass's holder; the parent is cast to RecyclerView.
         holder = this.createViewHolder((RecyclerView) parent);
      }

      return holder;
   }

   public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
      public final TextView textView;

      public HeaderViewHolder(TextView textView) {
         super(textView);
         this.textView = textView;
      }
   }

   public static final class SectionHeader {
      public final String text;

      public SectionHeader(String text) {
         super();
         this.text = text;
      }
   }

   public SectionAdapter() {
      // Every section header uses this one layout.
      headerLayoutId = R.layout.item_group;
      headers = new SparseArray<>();
      items = new ArrayList<>();
   }
}
