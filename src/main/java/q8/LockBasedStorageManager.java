package q8;

import kotlin.jvm.functions.Function0;

/**
 * A storage manager that computes values under a lock.
 */
public class LockBasedStorageManager {
    /**
     * A value computed once under the storage manager.
     */
    public static class LockBasedLazyValue<T> {
        public final LockBasedStorageManager storageManager;
        public final Function0<? extends T> computable;

        public LockBasedLazyValue(LockBasedStorageManager storageManager, Function0<? extends T> computable) {
            this.storageManager = storageManager;
            this.computable = computable;
        }

        /**
         * Called when the computation reaches itself again.
         */
        public RecursionDetectedResult<T> recursionDetected(boolean firstTime) {
            throw new IllegalStateException("Recursion detected in a lazy value under " + storageManager);
        }
    }

    /**
     * The value to return after a recursion, and whether to go on.
     */
    public static final class RecursionDetectedResult<T> {
        public final T value;
        public final boolean fallThrough;

        public RecursionDetectedResult(T value, boolean fallThrough) {
            this.value = value;
            this.fallThrough = fallThrough;
        }
    }

    /**
     * A key that carries the computation of its value.
     */
    public static class KeyWithComputation {
        public final Function0 computation;

        public KeyWithComputation(Function0 computation) {
            this.computation = computation;
        }
    }

    public interface k_2 {
    }

    public interface j_2 {
    }

    public interface c_3 {
    }

    public interface b_2 {
    }

    public interface f_2 {
    }
}
