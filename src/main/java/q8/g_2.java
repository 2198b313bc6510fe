package q8;

/**
 * Declares no members beyond those inherited from p6.l_2.
 */
public interface g_2<P, R> extends p6.l_2<P, R> {
}
