package metadata.deserialization;

/**
 * Deserializes the members of a container.
 */
public abstract class v {
    public final DeserializationContext context;

    public v(DeserializationContext context) {
        this.context = context;
    }

    /**
     * The container proto of a declaration, or null.
     */
    public abstract z_2 asProtoContainer(Object declaration);
}
