package scope.union;

import util.ScopeUtils;
import names.Name;
import descriptors.ClassDescriptor;
import descriptors.DeclarationDescriptor;
import resolve.MappingUtils;
import kotlin.collections.CollectionsKt;
import lookup.LookupLocation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import types.KotlinType;
import lists.ScopeList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Combines the member scopes of several types.
 */
final public class UnionMemberScope extends BaseMemberScope {
   
   /**
    * Collects each type's member scope in the collection's iteration order, turns them into a
    * ScopeList and chains them under message; a null message or types throws first.
    */
   public static final class UnionScopeFactory {
      public static MemberScope create(
          String message, 
          Collection types) {
         Intrinsics.checkParameterIsNotNull(message, "message");
         Intrinsics.checkParameterIsNotNull(types, "types");

         // For a Collection, collectionSizeOrDefault returns its size, so the list is sized to the
         // type count; every element must be a KotlinType or the cast throws.
         final ArrayList<MemberScope> memberScopes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
         final Iterator iterator = types.iterator();
         while (iterator.hasNext()) {
            memberScopes.add(((KotlinType) iterator.next()).getMemberScope());
         }
         final ScopeList scopes = ScopeUtils.toScopeList(memberScopes);
         final MemberScope chainedScope = ChainedMemberScope.Factory.create(message, scopes);

         // only wrap when more than one scope was combined
         return scopes.size > 1
             ? new UnionMemberScope(chainedScope) : chainedScope;
      }
   
   }
   
   /**
    * UnionMemberScope constructor
    * @param wrappedScope Wrapped scope.
    */
    public UnionMemberScope(MemberScope wrappedScope) {
    	this.wrappedScope = wrappedScope;
    }
	public final MemberScope wrappedScope;

	@Override
	public final MemberScope getWrappedScope() {
		return this.wrappedScope;
	}
   
	@Override
	public final Collection<DeclarationDescriptor> getContributedDescriptors(
		DescriptorKindFilter kindFilter,
		Function1<? super Name, Boolean> nameFilter) {
		Intrinsics.checkParameterIsNotNull(kindFilter, "kindFilter");
		Intrinsics.checkParameterIsNotNull(nameFilter, "nameFilter");
      
		final Collection<DeclarationDescriptor> chainedDescriptors =
			super.getContributedDescriptors(kindFilter, nameFilter);

		final List<ClassDescriptor> classDescriptors = new ArrayList<>();
		final List<DeclarationDescriptor> otherDescriptors = new ArrayList<>();

		// Splits the chained result into class descriptors and all others.
		for (final Object element : chainedDescriptors) {
			final DeclarationDescriptor descriptor = (DeclarationDescriptor) element;

			if (descriptor instanceof ClassDescriptor) {
				classDescriptors.add((ClassDescriptor) descriptor);
			} else {
				otherDescriptors.add(descriptor);
			}
		}

		// Non-class descriptors come first and class descriptors after, each group in its original
		// order: f, class C, v becomes f, v, C.
		return CollectionsKt.plus(
			otherDescriptors,
			MappingUtils.map(
				classDescriptors,
				ClassDescriptorCast.INSTANCE
			)
		);
	}
   
	@Override
	public final Collection getContributedFunctions(
		Name name,
		LookupLocation location) {
		Intrinsics.checkParameterIsNotNull(name, "name");
      
		// Each function descriptor passes through FunctionDescriptorCast, which returns it
		// unchanged after its null check.
		return MappingUtils.map(
			super.getContributedFunctions(name, location),
			FunctionDescriptorCast.INSTANCE
		);
	}

	@Override
	public final Collection getContributedVariables(
		Name name,
		LookupLocation location) {
		// Only name is null-checked here; location is passed on to super as given.
		Intrinsics.checkParameterIsNotNull(name, "name");

		return MappingUtils.map(
			super.getContributedVariables(name, location),
			VariableDescriptorCast.INSTANCE
		);
	}
}
