package d7;

/**
 * A source element.
 */
public interface SourceElement {
}
