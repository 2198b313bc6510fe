package x7;

/**
 * A name resolver over a string table.
 */
public interface d extends c_2 {
}
