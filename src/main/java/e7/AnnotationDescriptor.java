package e7;

/**
 * An annotation descriptor; d gives its type.
 */
public interface AnnotationDescriptor {
    r8.KotlinType d();
}
