/*
 * Carries the loader that deserialization reads annotations and constants through; it is final and
 * not null-checked.
 */
package metadata.deserialization;

/**
 * Holds the annotation and constant loader.
 */
public final class DeserializationComponents {
    public final AnnotationAndConstantLoader annotationAndConstantLoader;

    public DeserializationComponents(AnnotationAndConstantLoader annotationAndConstantLoader) {
        this.annotationAndConstantLoader = annotationAndConstantLoader;
    }
}
