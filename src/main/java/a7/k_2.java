package a7;

/**
 * Primitive types.
 */
public enum k_2 {
    BOOLEAN, CHAR, BYTE, DOUBLE
}
