package media;

import android.net.Uri;

/**
 * One local image or video from the media store.
 */
public final class MediaItem {
    public long id;
    public String name;
    public Uri uri;
    public String mimeType;
    public boolean selected;

    public MediaItem(long id, String name, Uri uri, String mimeType, boolean selected) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.mimeType = mimeType;
        this.selected = selected;
    }
}
