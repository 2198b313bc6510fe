package e7;

/**
 * The annotations of a declaration.
 */
public interface Annotations {
    boolean hasAnnotation(a8.FqName fqName);
}
