package models;

/**
 * One file on the camera. GP items carry a 12-character date "YYMMDDhhmmss", HT items the
 * 19-character "YYYY/MM/DD hh:mm:ss" of the camera's list; time is the same text, shown by Info.
 */
public final class MediaItem implements Comparable<MediaItem> {
    public int index;
    public String name;
    public String path;
    public String url;
    public String type;
    public String date;
    public String time;

    /**
     * type is "image", "event" or anything else for a video; url is empty for the GP stream.
     */
    public MediaItem(int index, String name, String path, String url, String type, String date) {
        this.index = index;
        this.name = name;
        this.path = path;
        this.url = url;
        this.type = type;
        this.date = date;
        this.time = date;
    }

    /**
     * Newest first. Both date forms sort by their text, so equal dates sit together.
     */
    @Override
    public final int compareTo(MediaItem other) {
        return other.date.compareTo(date);
    }
}
