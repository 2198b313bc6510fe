package scope.union;

import descriptors.ConstructorDescriptor;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import runtime.Lambda;

/**
 * Returns the given constructor descriptor unchanged.
 */
public final class ConstructorDescriptorCast
	extends Lambda
	implements Function1<ConstructorDescriptor, ConstructorDescriptor> {

	public ConstructorDescriptorCast() {
		super();
	}

	/**
	 * The function holds no state, so this one instance can be shared.
	 */
	public static final ConstructorDescriptorCast INSTANCE =
		new ConstructorDescriptorCast();

	@Override
	public final ConstructorDescriptor invoke(ConstructorDescriptor it) {
		// Throws on a null argument; otherwise returns the same descriptor object, changing
		// neither its type nor its contents.
		Intrinsics.checkParameterIsNotNull(it, "$receiver");
		return it;
	}
}
