package q8;

/**
 * The computation of a lazy value.
 */
public interface _b {
}
