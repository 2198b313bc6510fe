/*
 * An empty subtype of DeclarationDescriptor that adds no methods and serves only as a type.
 */
package descriptors;

public interface FunctionDescriptor extends DeclarationDescriptor {
}
