package f7;

import d7.SimpleFunctionDescriptor;

import kotlin.jvm.internal.Intrinsics;

public abstract interface c_2 {

    public abstract boolean a(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor);
    /**
     * Accepts every function for any class.
     */
    public static final class a_2 implements c_2 {
        public static final c_2.a_2 a = new c_2.a_2();

        @Override
        public final boolean a(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            return true;
        }
    }
    public static final class b_2 implements c_2 {
        public static final c_2.b_2 a = new c_2.b_2();

        @Override
        public final boolean a(p8.DeserializedClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            // Rejects any function annotated with the name in d.a; every other function passes.
            return !functionDescriptor.getAnnotations().hasAnnotation(d.a);
        }
    }
}
