package metadata.deserialization;

/**
 * Holds the annotation and constant loader.
 */
public final class DeserializationComponents {
    public final d f;

    public DeserializationComponents(d f) {
        this.f = f;
    }
}
