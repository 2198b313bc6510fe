package metadata.deserialization;

/**
 * The components and the containing declaration of a deserialization.
 */
public final class DeserializationContext {
    public final DeserializationComponents components;
    public final Object containingDeclaration;

    public DeserializationContext(DeserializationComponents components, Object containingDeclaration) {
        this.components = components;
        this.containingDeclaration = containingDeclaration;
    }
}
