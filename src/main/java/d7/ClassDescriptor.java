package d7;

/**
 * A class descriptor.
 */
public interface ClassDescriptor {
}
