package q8;

/**
 * Each lock call needs a matching unlock; b_2 passes both to a Lock.
 */
public interface k_2 {
    void lock();

    void unlock();
}
