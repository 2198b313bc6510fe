package e7;

/**
 * An annotation descriptor.
 */
public interface AnnotationDescriptor {
    r8.KotlinType getType();
}
