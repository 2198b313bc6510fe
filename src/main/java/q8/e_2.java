package q8;

/**
 * A lazy value with a post-compute step.
 */
public interface e_2 {
}
