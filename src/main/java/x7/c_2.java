package x7;

/**
 * Resolves the names of a proto by index.
 */
public interface c_2 {
    a8.a_2 getClassId(int index);
}
