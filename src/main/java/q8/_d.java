package q8;

/**
 * The post-compute step of a lazy value.
 */
public interface _d {
}
