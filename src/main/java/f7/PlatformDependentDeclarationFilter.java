/*
 * Decides whether a function of a deserialized class is available. All accepts every function.
 * NoPlatformDependent drops any function whose annotations include the name kept in
 * PlatformDependentDeclarationFilterKt. Each is a stateless singleton reached through INSTANCE.
 */
package f7;

import d7.SimpleFunctionDescriptor;

import kotlin.jvm.internal.Intrinsics;

public abstract interface PlatformDependentDeclarationFilter {

    /**
     * A true result keeps the function and false drops it. Both implementations here throw through
     * Intrinsics if either argument is null.
     */
    public abstract boolean isFunctionAvailable(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor);
    /**
     * Accepts every function for any class.
     */
    public static final class All implements PlatformDependentDeclarationFilter {
        public static final PlatformDependentDeclarationFilter.All INSTANCE = new PlatformDependentDeclarationFilter.All();

        @Override
        public final boolean isFunctionAvailable(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            return true;
        }
    }
    /**
     * The result depends only on the function's annotations. classDescriptor is checked for null
     * but not used after that.
     */
    public static final class NoPlatformDependent implements PlatformDependentDeclarationFilter {
        public static final PlatformDependentDeclarationFilter.NoPlatformDependent INSTANCE = new PlatformDependentDeclarationFilter.NoPlatformDependent();

        @Override
        public final boolean isFunctionAvailable(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            // Rejects any function with the platform-dependent annotation; every other function passes.
            return !functionDescriptor.getAnnotations().hasAnnotation(PlatformDependentDeclarationFilterKt.PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME);
        }
    }
}
