package x7;

/**
 * Resolves the names of a proto by index.
 */
public interface NameResolver {
    a8.ClassId getClassId(int index);
}
