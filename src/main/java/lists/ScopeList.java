/*
 * Pairs a list of member scopes with its size.
 */
package lists;

import java.util.List;

import scope.union.MemberScope;

public final class ScopeList {
    public final List<MemberScope> items;
    public final int size;

    public ScopeList(List<MemberScope> items) {
        this.items = items;
        // Size is read once, so it goes stale if items changes later.
        this.size = items.size();
    }
}
