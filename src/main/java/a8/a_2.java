package a8;

/**
 * A class id.
 */
public interface a_2 {
}
