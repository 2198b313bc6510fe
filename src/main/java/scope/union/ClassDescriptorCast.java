package scope.union;

import descriptors.ClassDescriptor;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import runtime.Lambda;

/**
 * Returns the given class descriptor unchanged.
 */
public final class ClassDescriptorCast
	extends Lambda
	implements Function1<ClassDescriptor, ClassDescriptor> {

	public ClassDescriptorCast() {
		super();
	}

	/**
	 * Stateless shared instance; UnionMemberScope maps class descriptors with it.
	 */
	public static final ClassDescriptorCast INSTANCE =
		new ClassDescriptorCast();

	@Override
	public final ClassDescriptor invoke(ClassDescriptor it) {
		// A null argument throws here; anything else comes back as the same object, so mapping
		// with it keeps every element.
		Intrinsics.checkParameterIsNotNull(it, "$receiver");
		return it;
	}
}
