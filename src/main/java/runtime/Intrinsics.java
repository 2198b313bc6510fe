package runtime;

public final class Intrinsics {
    /**
     * Throws an IllegalArgumentException naming the parameter when it is null.
     */
    public static void checkParameterIsNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}
