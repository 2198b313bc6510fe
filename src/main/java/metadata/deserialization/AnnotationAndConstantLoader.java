/*
 * Contract for reading a callable's annotations and a property's constant value, each found
 * through its proto container.
 */
package metadata.deserialization;

import java.util.List;

/**
 * Loads annotations and constant values.
 */
public interface AnnotationAndConstantLoader {
    List<e7.AnnotationDescriptor> loadCallableAnnotations(ProtoContainer container, b8.MessageLite proto, AnnotatedCallableKind kind);

    /**
     * Returns Object, so callers check the constant's type.
     */
    Object loadPropertyConstant(ProtoContainer container, v7.PropertyProto property, r8.KotlinType expectedType);
}
