package q8;

/**
 * Declares no members beyond those inherited from p6.a_2.
 */
public interface i_2<T> extends p6.a_2<T> {
}
