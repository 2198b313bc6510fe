package r8;

/**
 * A type constructor; its declaration descriptor may be null.
 */
public interface TypeConstructor {
    d7.ClassifierDescriptor getDeclarationDescriptor();
}
