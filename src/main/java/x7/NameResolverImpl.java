package x7;

/**
 * A name resolver over a string table.
 */
public interface NameResolverImpl extends NameResolver {
}
