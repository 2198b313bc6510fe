package metadata.deserialization;

/**
 * A proto container.
 */
public interface ProtoContainer {
}
