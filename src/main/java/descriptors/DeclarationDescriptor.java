/*
 * An empty base interface, extended by this package's class, constructor, function and variable
 * interfaces.
 */
package descriptors;

public interface DeclarationDescriptor {
}
