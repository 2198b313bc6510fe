package q8;

import kotlin.jvm.functions.Function0;

/**
 * A storage manager that computes values under a lock.
 */
public class c_2 {
    /**
     * A value computed once under the storage manager.
     */
    public static class h_2<T> {
        public final c_2 a;
        public final Function0<? extends T> b;

        public h_2(c_2 a, Function0<? extends T> b) {
            this.a = a;
            this.b = b;
        }

        /**
         * Called when the computation reaches itself again.
         */
        public m_2<T> d(boolean firstTime) {
            throw new IllegalStateException("Recursion detected in a lazy value under " + a);
        }
    }

    /**
     * The value to return after a recursion, and whether to go on.
     */
    public static final class m_2<T> {
        public final T a;
        public final boolean b;

        public m_2(T a, boolean b) {
            this.a = a;
            this.b = b;
        }
    }

    /**
     * A key that carries the computation of its value.
     */
    public static class e_2 {
        public final Function0 b;

        public e_2(Function0 b) {
            this.b = b;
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
