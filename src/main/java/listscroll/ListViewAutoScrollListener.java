/*
 * Keeps a typed ListView reference beside the view handed to the base listener.
 */
package listscroll;

import android.widget.ListView;

/**
 * Scrolls a ListView.
 */
public class ListViewAutoScrollListener extends AutoScrollListener {
    public final ListView listView;

    public ListViewAutoScrollListener(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}
