package q8;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class b_2 implements k_2 {
    public final Lock lock;

    /**
     * The int argument is ignored; every instance gets its own ReentrantLock.
     */
    public b_2(int i) {
        this(new ReentrantLock());
    }

    public b_2(Lock lock) {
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
