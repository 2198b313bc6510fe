package metadata.deserialization;

/**
 * A proto container.
 */
public interface z_2 {
}
