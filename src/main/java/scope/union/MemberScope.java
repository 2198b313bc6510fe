package scope.union;

import java.util.Collection;

import descriptors.DeclarationDescriptor;
import kotlin.jvm.functions.Function1;
import lookup.LookupLocation;
import names.Name;

/**
 * The members of a type, looked up by kind and name.
 */
public interface MemberScope {
    Collection<DeclarationDescriptor> getContributedDescriptors(DescriptorKindFilter kindFilter, Function1<? super Name, Boolean> nameFilter);

    Collection getContributedFunctions(Name name, LookupLocation location);

    Collection getContributedVariables(Name name, LookupLocation location);
}
