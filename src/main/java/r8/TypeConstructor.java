package r8;

/**
 * A type constructor; c gives its classifier or null.
 */
public interface TypeConstructor {
    d7.ClassifierDescriptor c();
}
