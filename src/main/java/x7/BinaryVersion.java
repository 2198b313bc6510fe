package x7;

/**
 * A binary version.
 */
public interface BinaryVersion {
}
