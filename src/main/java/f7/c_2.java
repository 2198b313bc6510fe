package f7;

import d7.SimpleFunctionDescriptor;

import kotlin.jvm.internal.Intrinsics;

public abstract interface c_2 {

    public abstract boolean isFunctionAvailable(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor);
    /**
     * Accepts every function for any class.
     */
    public static final class All implements c_2 {
        public static final c_2.All INSTANCE = new c_2.All();

        @Override
        public final boolean isFunctionAvailable(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            return true;
        }
    }
    public static final class NoPlatformDependent implements c_2 {
        public static final c_2.NoPlatformDependent INSTANCE = new c_2.NoPlatformDependent();

        @Override
        public final boolean isFunctionAvailable(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            // Rejects any function with the platform-dependent annotation; every other function passes.
            return !functionDescriptor.getAnnotations().hasAnnotation(d.PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME);
        }
    }
}
