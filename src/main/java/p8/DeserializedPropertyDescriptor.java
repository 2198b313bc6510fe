package p8;

/**
 * A deserialized property descriptor.
 */
public interface DeserializedPropertyDescriptor {
    r8.KotlinType getReturnType();
}
