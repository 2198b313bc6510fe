package a7;

/**
 * The built-in types of a module.
 */
public abstract class j_2 {
    public abstract r8.j0_2 r(k_2 type);

    public static void a(int index) {
        throw new IllegalStateException("@NotNull method must not return null (" + index + ")");
    }

    /**
     * Tells arrays by the built-in class table, which is not part of this build.
     */
    public static boolean y(r8.b0_2 type) {
        throw new UnsupportedOperationException("no built-in class table");
    }

    public static Object q(d7.g_2 classifier) {
        throw new UnsupportedOperationException("no built-in class table");
    }
}
