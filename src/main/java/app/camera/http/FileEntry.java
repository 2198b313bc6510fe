/*
 * One record of the camera's file list; parseFileList fills name, path, time and attribute, and
 * toString ends each record with a newline.
 */
package app.camera.http;

public final class FileEntry {
    public String name;
    public String path;
    public String time;
    public int attribute;

    public FileEntry() {
    }

    @Override
    public final String toString() {
        return "File {" + "name='" + name + '\'' + ", path='" + path + '\''
                + ", time='" + time + '\'' + ", attr='" + attribute + '\'' + '}' + "\n";
    }
}
