/*
 * Marker interface, generic in key and value, declaring no methods.
 */
package q8;

public interface CacheWithNullableValues<K, V> {
}
