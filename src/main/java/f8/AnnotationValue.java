package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.KotlinType;

public final class AnnotationValue extends ConstantValue<e7.AnnotationDescriptor> {

    @Override
    public final KotlinType getType(d7.ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        // The type comes from getType() of the held value; module is only checked for null.
        return value.getType();
    }

    public AnnotationValue(e7.AnnotationDescriptor value) {
        super(value);
        Intrinsics.checkNotNullParameter(value, "value");
    }

}
