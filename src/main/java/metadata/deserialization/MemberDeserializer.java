package metadata.deserialization;

/**
 * Deserializes the members of a container.
 */
public abstract class MemberDeserializer {
    public final DeserializationContext context;

    public MemberDeserializer(DeserializationContext context) {
        this.context = context;
    }

    /**
     * The container proto of a declaration, or null.
     */
    public abstract ProtoContainer asProtoContainer(Object declaration);
}
