package gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.quadator.CameraController;

import pub.xdev.android.apps.dvr2021.R;

/**
 * Binds the file maps of the GP grid. SimpleAdapter shows the ThumbnailFilePath drawable first;
 * the camera thumbnail then comes from the loader's cache or from a decode task.
 */
public final class ThumbnailAdapter extends SimpleAdapter {
    public GridThumbnailLoader loader;

    public ThumbnailAdapter(Context context, ArrayList<HashMap<String, Object>> data, String[] from, int[] to) {
        super(context, data, R.layout.grid_item_thumbnail, from, to);
        // Built on the UI thread, so the loader's DisplayTask runs there.
        loader = new GridThumbnailLoader(CameraController.getInstance(context));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        // Each position is asked once while its request is pending or done: the camera controller
        // hands a thumbnail reply to whichever loader waits, so a second ask feeds another tile.
        boolean asked = loader.requestMap.containsValue(position);
        // A recycled view now belongs to this position, so an older decode for it is dropped.
        loader.requestMap.put(imageView, position);
        Bitmap thumb = loader.memoryCache.get(String.valueOf(position));
        if (thumb != null) {
            imageView.setImageBitmap(thumb);
        } else if (!asked) {
            loader.executor.submit(loader.new DecodeTask(loader.new ThumbnailRequest(position, imageView)));
        }
        return view;
    }
}
