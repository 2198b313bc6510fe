package r8;

/**
 * A type; T0 gives its constructor.
 */
public interface b0_2 {
    t0_2 T0();
}
