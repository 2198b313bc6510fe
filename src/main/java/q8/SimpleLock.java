package q8;

/**
 * Each lock call needs a matching unlock; DefaultSimpleLock passes both to a Lock.
 */
public interface SimpleLock {
    void lock();

    void unlock();
}
