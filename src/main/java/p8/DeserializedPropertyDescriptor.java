package p8;

/**
 * A deserialized property descriptor; i gives its return type.
 */
public interface DeserializedPropertyDescriptor {
    r8.KotlinType i();
}
