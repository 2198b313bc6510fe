/*
 * Checks that UnionMemberScope passes a variable lookup straight through to the scope it wraps. A
 * stub scope with no descriptors or functions returns one variable, and the union must return
 * exactly that variable.
 */
package scope.union;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import descriptors.DeclarationDescriptor;
import descriptors.VariableDescriptor;
import kotlin.jvm.functions.Function1;
import lookup.LookupLocation;
import names.Name;

public class UnionMemberScopeTest {
    @Test
    public void variablesAreLookedUpUnchanged() {
        VariableDescriptor v = new VariableDescriptor() {};
        MemberScope members = new MemberScope() {
            @Override
            public Collection<DeclarationDescriptor> getContributedDescriptors(DescriptorKindFilter kindFilter, Function1<? super Name, Boolean> nameFilter) {
                return Collections.emptyList();
            }

            @Override
            public Collection getContributedFunctions(Name name, LookupLocation location) {
                return Collections.emptyList();
            }

            // Returns v for any name and location, so the empty anonymous Name and LookupLocation
            // below are enough.
            @Override
            public Collection getContributedVariables(Name name, LookupLocation location) {
                return Collections.singletonList(v);
            }
        };
        // Copying into an ArrayList makes the check a list comparison, whatever collection type
        // the union returns.
        assertEquals(Collections.singletonList(v),
                new ArrayList<>(new UnionMemberScope(members).getContributedVariables(new Name() {}, new LookupLocation() {})));
    }
}
