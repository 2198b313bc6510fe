package d7;

/**
 * A function descriptor.
 */
public interface SimpleFunctionDescriptor {
    e7.Annotations getAnnotations();
}
