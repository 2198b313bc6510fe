package a8;

/**
 * A name.
 */
public interface Name {
}
