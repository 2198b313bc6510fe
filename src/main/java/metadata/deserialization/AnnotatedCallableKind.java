package metadata.deserialization;

/**
 * The kind of an annotated callable.
 */
public enum AnnotatedCallableKind {
}
