/*
 * Forwards each of the three MemberScope lookups, with unchanged arguments, to the scope a
 * subclass returns from getWrappedScope, and returns that scope's collection as it comes.
 */
package scope.union;

import java.util.Collection;

import descriptors.DeclarationDescriptor;
import kotlin.jvm.functions.Function1;
import lookup.LookupLocation;
import names.Name;

/**
 * Passes every lookup to the wrapped scope.
 */
public abstract class BaseMemberScope implements MemberScope {
    /**
     * Called afresh on every lookup, so a subclass may return a different scope each time; a null
     * return fails with NullPointerException in each forwarding method.
     */
    public abstract MemberScope getWrappedScope();

    @Override
    public Collection<DeclarationDescriptor> getContributedDescriptors(DescriptorKindFilter kindFilter, Function1<? super Name, Boolean> nameFilter) {
        return getWrappedScope().getContributedDescriptors(kindFilter, nameFilter);
    }

    @Override
    public Collection getContributedFunctions(Name name, LookupLocation location) {
        return getWrappedScope().getContributedFunctions(name, location);
    }

    @Override
    public Collection getContributedVariables(Name name, LookupLocation location) {
        return getWrappedScope().getContributedVariables(name, location);
    }
}
