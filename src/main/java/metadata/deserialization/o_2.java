package metadata.deserialization;

/**
 * Finds the source element of a class id.
 */
public interface o_2 extends p6.l_2<a8.a_2, d7.i0_2> {
}
