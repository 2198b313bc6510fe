package a7;

/**
 * The built-in types of a module.
 */
public abstract class KotlinBuiltIns {
    public abstract r8.SimpleType getPrimitiveKotlinType(PrimitiveType type);

    public static void reportNull(int index) {
        throw new IllegalStateException("@NotNull method must not return null (" + index + ")");
    }

    /**
     * Tells arrays by the built-in class table; without one it throws.
     */
    public static boolean isArray(r8.KotlinType type) {
        throw new UnsupportedOperationException("no built-in class table");
    }

    public static Object q(d7.ClassifierDescriptor classifier) {
        throw new UnsupportedOperationException("no built-in class table");
    }
}
