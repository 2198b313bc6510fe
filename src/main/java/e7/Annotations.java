package e7;

/**
 * The annotations of a declaration; i tells whether one of the given name is among them.
 */
public interface Annotations {
    boolean i(a8.FqName fqName);
}
