package metadata.deserialization;

/**
 * The components and the containing declaration of a deserialization.
 */
public final class DeserializationContext {
    public final DeserializationComponents c;
    public final Object e;

    public DeserializationContext(DeserializationComponents c, Object e) {
        this.c = c;
        this.e = e;
    }
}
