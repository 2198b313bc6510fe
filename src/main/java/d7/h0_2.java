package d7;

/**
 * A function descriptor.
 */
public interface h0_2 {
    e7.Annotations getAnnotations();
}
