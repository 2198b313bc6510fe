package metadata.deserialization;

import java.util.List;

/**
 * Loads annotations and constant values.
 */
public interface d {
    List<e7.AnnotationDescriptor> loadCallableAnnotations(z_2 container, b8.MessageLite proto, c_2 kind);

    Object loadPropertyConstant(z_2 container, v7.PropertyProto property, r8.KotlinType expectedType);
}
