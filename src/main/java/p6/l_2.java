package p6;

/**
 * A function of one argument.
 */
public interface l_2<P, R> {
    R a(P p);
}
