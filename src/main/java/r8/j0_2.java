package r8;

/**
 * A simple type.
 */
public interface j0_2 extends b0_2 {
}
