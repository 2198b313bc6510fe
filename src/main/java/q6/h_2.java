package q6;

/**
 * Null checks and equality of the kotlin runtime.
 */
public final class h_2 {
    /**
     * Throws a NullPointerException naming the parameter when it is null.
     */
    public static void d(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /**
     * Throws a NullPointerException quoting the expression when its value is null.
     */
    public static void c(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
