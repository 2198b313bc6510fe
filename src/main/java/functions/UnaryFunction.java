package functions;

/**
 * A function of one argument, named only as a type.
 */
public interface UnaryFunction<P, R> {
}
