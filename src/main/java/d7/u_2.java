package d7;

/**
 * A module descriptor; q gives its built-in types.
 */
public interface u_2 {
    a7.j_2 q();
}
