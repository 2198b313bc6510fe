package z7;

/**
 * A metadata version.
 */
public interface f_2 extends x7.a_2 {
}
