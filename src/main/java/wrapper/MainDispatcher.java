package wrapper;

import androidx.activity.result.c_2;

public final class MainDispatcher extends c_2 {

    public static volatile MainDispatcher instance;

    public DefaultDispatcher delegate = new DefaultDispatcher();

    /**
     * Double-checked locking. The volatile field lets other threads see only a fully built
     * instance, and at most one is ever created.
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
    public final boolean C() {
        return delegate.C();
    }

    @Override
    public final void D(Runnable runnable) {
        delegate.D(runnable);
    }
}
