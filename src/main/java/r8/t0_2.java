package r8;

/**
 * A type constructor; c gives its classifier or null.
 */
public interface t0_2 {
    d7.g_2 c();
}
