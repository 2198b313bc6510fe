package scope.union;

import descriptors.FunctionDescriptor;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import runtime.Lambda;

/**
 * Returns the given function descriptor unchanged.
 */
public final class FunctionDescriptorCast
	extends Lambda
	implements Function1<FunctionDescriptor, FunctionDescriptor> {

	public FunctionDescriptorCast() {
		super();
	}

	/**
	 * Stateless shared instance, used by UnionMemberScope when it maps contributed functions.
	 */
	public static final FunctionDescriptorCast INSTANCE =
		new FunctionDescriptorCast();

	@Override
	public final FunctionDescriptor invoke(FunctionDescriptor it) {
		// Null throws from the Kotlin check; any other descriptor is returned as the same object.
		Intrinsics.checkParameterIsNotNull(it, "$receiver");
		return it;
	}
}
