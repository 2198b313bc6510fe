package r8;

/**
 * A type.
 */
public interface KotlinType {
    TypeConstructor getConstructor();
}
