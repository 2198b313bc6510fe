/*
 * Declares no members; the shown scopes pass it along unread.
 */
package scope.union;

public interface DescriptorKindFilter {
}
