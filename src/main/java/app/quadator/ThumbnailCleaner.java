/*
 * Empties the Thumbnail folder under CameraController.storageDir, deleting every entry except
 * .nomedia; any error is printed and ignored.
 */
package app.quadator;

import java.io.File;

public final class ThumbnailCleaner implements Runnable {
    public final CameraController owner;

    public ThumbnailCleaner(CameraController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.getClass();
        try {
            File file = new File(CameraController.storageDir, "Thumbnail");
            if (file.exists() && file.isDirectory()) {
                String[] list = file.list();
                for (int i = 0; i < list.length; i++) {
                    if (!list[i].equals(".nomedia")) {
                        new File(file, list[i]).delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
