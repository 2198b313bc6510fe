package q8;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class b_2 implements k_2 {
    public final Lock g;

    /**
     * The int argument is ignored; every instance gets its own ReentrantLock.
     */
    public b_2(int i) {
        this(new ReentrantLock());
    }

    public b_2(Lock lock) {
        this.g = lock;
    }

    @Override
    public void lock() {
        g.lock();
    }

    @Override
    public final void unlock() {
        g.unlock();
    }
}
