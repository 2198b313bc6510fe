package q6;

/**
 * Base class of the function objects.
 */
public abstract class i_2 {
}
