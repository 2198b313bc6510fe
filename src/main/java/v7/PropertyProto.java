package v7;

/**
 * A property proto.
 */
public interface PropertyProto {
}
