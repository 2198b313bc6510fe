/*
 * Forwards a class-id lookup by index to the given resolver and adds nothing of its own.
 */
package a0;

public final class NameResolverUtil {
    public static a8.ClassId getClassId(x7.NameResolver nameResolver, int index) {
        return nameResolver.getClassId(index);
    }
}
