package a7;

/**
 * Primitive types.
 */
public enum PrimitiveType {
    BOOLEAN, CHAR, BYTE, DOUBLE
}
