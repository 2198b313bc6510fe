/*
 * Identity Function1 over VariableDescriptor; the shared INSTANCE serves every caller.
 */
package scope.union;

import descriptors.VariableDescriptor;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import runtime.Lambda;

/**
 * Returns the given variable descriptor unchanged.
 */
public final class VariableDescriptorCast
	extends Lambda
	implements Function1<VariableDescriptor, VariableDescriptor> {

	public VariableDescriptorCast() {
		super();
	}

	public static final VariableDescriptorCast INSTANCE =
		new VariableDescriptorCast();

	@Override
	public final VariableDescriptor invoke(VariableDescriptor it) {
		// A null argument fails here instead of being passed through.
		Intrinsics.checkParameterIsNotNull(it, "$receiver");
		return it;
	}
}
