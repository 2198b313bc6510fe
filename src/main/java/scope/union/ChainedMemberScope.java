/*
 * Presents a list of member scopes as one scope: each lookup queries every scope in list order and
 * concatenates their results into a new ArrayList without removing duplicates. Factory skips the
 * wrapper when the ScopeList holds a single scope, and debugName is what toString returns.
 */
package scope.union;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import descriptors.DeclarationDescriptor;
import kotlin.jvm.functions.Function1;
import lists.ScopeList;
import lookup.LookupLocation;
import names.Name;

/**
 * Joins the results of several scopes, in the order of the scopes.
 */
public final class ChainedMemberScope implements MemberScope {
    public static final class Factory {
        /**
         * A single scope is returned as it is.
         */
        public static MemberScope create(String debugName, ScopeList scopes) {
            // Any size other than 1 builds a chain over scopes.items.
            return scopes.size == 1 ? scopes.items.get(0) : new ChainedMemberScope(debugName, scopes.items);
        }
    }

    public final String debugName;
    public final List<MemberScope> scopes;

    public ChainedMemberScope(String debugName, List<MemberScope> scopes) {
        this.debugName = debugName;
        // The list is kept by reference, not copied, so later changes to it change what lookups
        // see.
        this.scopes = scopes;
    }

    @Override
    public Collection<DeclarationDescriptor> getContributedDescriptors(DescriptorKindFilter kindFilter, Function1<? super Name, Boolean> nameFilter) {
        // Results of earlier scopes come first: scopes [s1, s2] returning [x] and [x, y] give [x,
        // x, y], with the repeated x kept.
        List<DeclarationDescriptor> result = new ArrayList<>();
        for (MemberScope scope : scopes) {
            result.addAll(scope.getContributedDescriptors(kindFilter, nameFilter));
        }
        return result;
    }

    @Override
    public Collection getContributedFunctions(Name name, LookupLocation location) {
        List result = new ArrayList();
        for (MemberScope scope : scopes) {
            result.addAll(scope.getContributedFunctions(name, location));
        }
        return result;
    }

    @Override
    public Collection getContributedVariables(Name name, LookupLocation location) {
        List result = new ArrayList();
        for (MemberScope scope : scopes) {
            result.addAll(scope.getContributedVariables(name, location));
        }
        return result;
    }

    @Override
    public String toString() {
        return debugName;
    }
}
