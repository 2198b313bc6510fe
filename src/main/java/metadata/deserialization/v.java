package metadata.deserialization;

/**
 * Deserializes the members of a container.
 */
public abstract class v {
    public final DeserializationContext b;

    public v(DeserializationContext b) {
        this.b = b;
    }

    /**
     * The container proto of a declaration, or null.
     */
    public abstract z_2 a(Object declaration);
}
