package r8;

/**
 * A type; T0 gives its constructor.
 */
public interface KotlinType {
    TypeConstructor T0();
}
