/*
 * Implements SimpleLock by delegating lock and unlock to a wrapped Lock.
 */
package q8;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultSimpleLock implements SimpleLock {
    public final Lock lock;

    /**
     * The int argument is unused; a new ReentrantLock is wrapped.
     */
    public DefaultSimpleLock(int i) {
        this(new ReentrantLock());
    }

    public DefaultSimpleLock(Lock lock) {
        this.lock = lock;
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public final void unlock() {
        lock.unlock();
    }
}
