/*
 * Declares a single factory method, create, returning an untyped Object.
 */
package util.sync;

public interface Provider {
    Object create();
}
