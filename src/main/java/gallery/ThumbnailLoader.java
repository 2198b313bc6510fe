/*
 * Requests one file's thumbnail from the camera library: requestThumbnail makes this object the
 * controller's thumbnail listener and then sends the command for thumbIndex, so cameraController
 * and thumbIndex must be set first. It also holds a result slot and a one-count latch for the
 * reply.
 */
package gallery;

import android.util.Log;

import app.quadator.CameraController;
import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.concurrent.CountDownLatch;

public final class ThumbnailLoader implements CameraController.ThumbnailListener {
   public CameraController cameraController;
   public int thumbIndex;

   public static final class ThumbnailPath {
      public String path;

      public ThumbnailPath(String path) {
         this.path = path;
      }
   }

   public ThumbnailPath result = null;

   public CountDownLatch latch = new CountDownLatch(1);

   public final void requestThumbnail() {
      Log.d("GetThumbnail", "->> send thumb command");
      Log.d("XCDVR-GetThumb", "[APP->SVC] send thumb command " + thumbIndex);
      CameraController controller = cameraController;
      // The listener is registered before the command goes out, so a reply cannot arrive with no
      // listener set.
      controller.thumbnailListener = this;
      int index = thumbIndex;
      CamWrapper.getComWrapperInstance().QuadaTorSendGetFileThumbnail(index);
   }
}
