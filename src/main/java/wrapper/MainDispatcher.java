/*
 * Hands main-thread checks, main-thread posting and disk I/O work to a DefaultTaskExecutor through
 * one shared instance.
 */
package wrapper;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

public final class MainDispatcher extends TaskExecutor {

    public static volatile MainDispatcher instance;

    public DefaultTaskExecutor delegate = new DefaultTaskExecutor();

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once set, and the
     * check inside the lock ensures only one instance is created.
     */
    public static MainDispatcher getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainDispatcher.class) {
            if (instance == null) {
                instance = new MainDispatcher();
            }
        }
        return instance;
    }

    @Override
    public final boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public final void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }
}
