package p8;

/**
 * A deserialized class descriptor.
 */
public interface DeserializedClassDescriptor {
}
