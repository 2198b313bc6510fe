package v7;

/**
 * A property proto.
 */
public interface m_2 {
}
