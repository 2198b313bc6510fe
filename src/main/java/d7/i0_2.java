package d7;

/**
 * A source element.
 */
public interface i0_2 {
}
