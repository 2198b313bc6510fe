package a8;

/**
 * A class id.
 */
public interface ClassId {
}
