package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.KotlinType;

public final class a_2 extends g_2<e7.AnnotationDescriptor> {

    @Override
    public final KotlinType getType(d7.ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        // The type comes from getType() of the held value; module is only checked for null.
        return value.getType();
    }

    public a_2(e7.AnnotationDescriptor value) {
        super(value);
        Intrinsics.checkNotNullParameter(value, "value");
    }

}
