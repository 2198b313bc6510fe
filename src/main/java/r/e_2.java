package r;

/**
 * A widget that holds others.
 */
public abstract class e_2 extends d {
}
