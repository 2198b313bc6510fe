/*
 * Empty interface: an implementer adds no methods.
 */
package names;

public interface Name {
}
