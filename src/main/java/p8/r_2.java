package p8;

/**
 * A deserialized property descriptor; i gives its return type.
 */
public interface r_2 {
    r8.b0_2 i();
}
