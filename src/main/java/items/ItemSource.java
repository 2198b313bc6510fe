/*
 * Empty interface: an implementer adds no methods.
 */
package items;

public interface ItemSource {
}
