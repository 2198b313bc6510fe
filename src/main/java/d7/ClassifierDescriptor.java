package d7;

/**
 * A classifier descriptor.
 */
public interface ClassifierDescriptor {
}
