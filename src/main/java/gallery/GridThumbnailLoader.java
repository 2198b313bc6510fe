/*
 * Loads grid thumbnails off the UI thread and shows them in their ImageViews. DecodeTask calls
 * getThumb, which asks a ThumbnailLoader backed by the CameraController for the thumbnail file of
 * a position, waits for it, and decodes the file. DecodeTask then stores the bitmap in memoryCache
 * under the position and posts a DisplayTask to handler. DisplayTask uses requestMap to drop
 * results for views now bound to another position. memoryCache and requestMap are shared by all
 * tasks of one loader.
 */
package gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import app.quadator.CameraController;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class GridThumbnailLoader {
    /**
     * Decoded thumbnails keyed by String.valueOf(position), with a capacity in kilobytes set by
     * initCache.
     */
    public ThumbnailCache memoryCache;
    /**
     * Holds the position each ImageView should show; weak keys let otherwise unreferenced views be
     * dropped, and the wrapper synchronizes every call.
     */
    public Map<ImageView,Integer> requestMap;
    public ExecutorService executor;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so DisplayTask runs
     * there and the loader must be built on the thread that owns the views.
     */
    public Handler handler = new Handler();
    public CameraController source;

    /**
     * Returns the decoded thumbnail for request.position, or null when no path arrives in time,
     * the path is null, or any exception is thrown.
     */
    public static Bitmap getThumb(GridThumbnailLoader loader,ThumbnailRequest request){
        Bitmap thumb = null;
        try {
            Log.d("ThumbnailLoader", "getThumb|->");
            ThumbnailLoader thumbLoader = new ThumbnailLoader();
            thumbLoader.cameraController = loader.source;
            thumbLoader.thumbIndex = request.position;
            try {
                // After the request, the latch is awaited for up to 500 ms; on timeout or
                // interrupt the code goes on and reads whatever result holds at that moment.
                thumbLoader.requestThumbnail();
                // Wait at most 500 ms for the thumbnail
                thumbLoader.latch.await(500L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.d("GetThumbnail", "get thumbnail task canceled");
            }
            ThumbnailLoader.ThumbnailPath result = thumbLoader.result;
            Log.w("ThumbnailLoader", "getThumb->| "+ result);
            if (result != null && result.path != null) {
                thumb = BitmapFactory.decodeFile(result.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumb;
    }

    /**
     * One grid cell's request: the position to load and the view that should show it.
     */
    public final class ThumbnailRequest{
        public int position;
        public int generation = 0;
        public ImageView imageView;

        public ThumbnailRequest(int position, ImageView imageView){
            this.position = position;
            this.imageView = imageView;
        }
    }

    /**
     * The single-thread executor runs any tasks submitted to it one at a time, in submission
     * order.
     */
    public GridThumbnailLoader(CameraController source){
        this.source = source;
        requestMap = Collections.synchronizedMap(new WeakHashMap());
        executor = Executors.newSingleThreadExecutor();
        initCache();
    }

    private void initCache(){
        Log.d("ThumbnailLoader", "initCache()");
        int maxMemoryKb ;
        // The budget is one eighth of the heap limit in kilobytes: a 256 MB limit is 262144 KB,
        // giving 32768 KB, in the same units as ThumbnailCache.sizeOf.
        maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemoryKb / 8;
        Log.d("ThumbnailLoader", "cacheSize="+cacheSize);

        memoryCache = new ThumbnailCache(cacheSize);
    }

    public final class DecodeTask implements Runnable{
        public ThumbnailRequest request;

        public DecodeTask(ThumbnailRequest request){
            this.request = request;
        }

        @Override
        public final void run() {
            try{
                Bitmap bitmap = getThumb(GridThumbnailLoader.this,request);
                if(bitmap != null){
                    String key = String.valueOf(request.position);
                    // An entry already cached for this position is kept rather than replaced, but
                    // the newly decoded bitmap is still displayed.
                    Bitmap old = memoryCache.get(key);
                    if(old == null){
                        memoryCache.put(key, bitmap);
                    }
                }
                // Views are only changed through DisplayTask on the handler's thread, never from
                // the decode thread.
                if(bitmap != null){
                    DisplayTask task = new DisplayTask(bitmap,request);
                    handler.post(task);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public final class DisplayTask implements Runnable{
        public Bitmap bitmap;
        public ThumbnailRequest request;

        public DisplayTask(Bitmap bitmap,ThumbnailRequest request){
            this.bitmap = bitmap;
            this.request = request;
        }

        @Override
        public final void run() {
            // Skips the bitmap if the view has since been bound to a different position.
            if(isImageViewReused(request)){
                return;
            }
            if(bitmap != null){
                request.imageView.setImageBitmap(bitmap);
            }
        }

        private boolean isImageViewReused(ThumbnailRequest request){
            boolean reused = false;
            Integer newPosition = requestMap.get(request.imageView);
            // A negative stored position never counts as reuse.
            if((newPosition >= 0)&&(newPosition != request.position)){
                reused = true;
            }
            return reused;
        }

    }

}
