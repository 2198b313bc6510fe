/*
 * Base for list adapters over an ArrayList: getCount, getItem and getItemId all read the items
 * field, and subclasses build their views in getView with the inflater created from the given
 * context.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseGalleryAdapter<T> extends BaseAdapter {

    public ArrayList<T> items;
    public Context context;
    public LayoutInflater inflater;
    public int thumbSize;

    /**
     *
     * @param context the context used to inflate item views
     * @param images the images to display
     */
    public BaseGalleryAdapter(Context context, ArrayList<T> images){
        super();

        items = images;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final T getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes when earlier items are added or removed.
        return position;
    }

}
