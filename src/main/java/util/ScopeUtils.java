/*
 * Wraps a fresh ArrayList copy, so later changes to the caller's list don't reach the ScopeList.
 */
package util;

import java.util.ArrayList;
import java.util.List;

import lists.ScopeList;
import scope.union.MemberScope;

public final class ScopeUtils {
    /**
     * A copy of scopes.
     */
    public static ScopeList toScopeList(List<MemberScope> scopes) {
        return new ScopeList(new ArrayList<>(scopes));
    }
}
