package p6;

/**
 * A function of no arguments.
 */
public interface a_2<R> {
    R c();
}
