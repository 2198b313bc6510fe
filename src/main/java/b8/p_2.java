package b8;

/**
 * A protobuf message.
 */
public interface p_2 {
}
