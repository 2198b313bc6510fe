package b8;

/**
 * A protobuf message.
 */
public interface MessageLite {
}
