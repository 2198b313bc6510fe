package metadata.deserialization;

/**
 * Holds the annotation and constant loader.
 */
public final class DeserializationComponents {
    public final d annotationAndConstantLoader;

    public DeserializationComponents(d annotationAndConstantLoader) {
        this.annotationAndConstantLoader = annotationAndConstantLoader;
    }
}
