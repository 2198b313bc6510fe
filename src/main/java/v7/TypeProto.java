package v7;

/**
 * A type proto.
 */
public interface TypeProto {
}
