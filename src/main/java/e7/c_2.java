package e7;

/**
 * An annotation descriptor; d gives its type.
 */
public interface c_2 {
    r8.b0_2 d();
}
