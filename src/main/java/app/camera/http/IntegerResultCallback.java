/*
 * Settles a status source from either listener of a command task: a reply value passes through,
 * and a failure becomes 2. trySetResult keeps whichever settles first, so later calls, including
 * those after a timeout, change nothing.
 */
package app.camera.http;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class IntegerResultCallback
        implements OnFailureListener, OnSuccessListener<Object> {
    public final TaskCompletionSource<Integer> future;

    public IntegerResultCallback(TaskCompletionSource<Integer> future) {
        this.future = future;
    }

    @Override
    public void onSuccess(Object result) {
        // A non-Integer reply throws ClassCastException here.
        Integer status = (Integer) result;
        future.trySetResult(status);
    }

    // A failed request is reported as status 2.
    @Override
    public void onFailure(Exception e) {
        future.trySetResult(2);
    }
}
