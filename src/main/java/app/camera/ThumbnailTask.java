/*
 * Requests the thumbnail of the file at index and waits up to 1200 ms for it under the key
 * getThumbnail_ plus the index. onGetResult treats such replies as a Boolean, completing with true
 * or failing on false. A timeout removes the key and fails the source with the TimeoutException.
 */
package app.camera;

import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class ThumbnailTask implements Callable<Object> {
    public final TaskCompletionSource callback;
    public final int index;

    public ThumbnailTask(int index, TaskCompletionSource callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        // Index 5 is keyed getThumbnail_5, which onGetResult matches by its getThumbnail prefix.
        CameraManager.pendingCallbacks.put(new StringBuilder("getThumbnail_").append(this.index).toString(), this.callback);
        Log.d("XGPCam", "SendGetFileThumbnail: " + this.index);
        CamWrapper.getComWrapperInstance().QuadaTorSendGetFileThumbnail(this.index);
        try {
            Tasks.await(this.callback.getTask(), 1200L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            Log.d("XGPCam", e.getMessage());
            CameraManager.pendingCallbacks.remove(new StringBuilder("getThumbnail_").append(this.index).toString());
            this.callback.setException(e);
        }
        return null;
    }
}
