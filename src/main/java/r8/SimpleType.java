package r8;

/**
 * A simple type.
 */
public interface SimpleType extends KotlinType {
}
