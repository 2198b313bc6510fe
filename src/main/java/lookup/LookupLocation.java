/*
 * Empty interface: an implementer adds no methods.
 */
package lookup;

public interface LookupLocation {
}
