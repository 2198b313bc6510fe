package metadata.deserialization;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

import runtime.Lambda;

public final class PropertyValueLoader extends Lambda implements Function0 {
    public final v context;
    public final v7.PropertyProto property;
    public final p8.DeserializedPropertyDescriptor propertyDescriptor;

    @Override
    public final Object invoke() {
        v context = this.context;
        z_2 container = context.a(context.b.e);
        // Unlike annotation loading, a missing container is not tolerated: requireNonNull throws
        // before the loader runs.
        Objects.requireNonNull(container);

        d loader = this.context.b.c.f;
        v7.PropertyProto property = this.property;
        r8.KotlinType returnType = propertyDescriptor.getReturnType();
        return (f8.g_2) loader.b(container, property, returnType);
    }

    public PropertyValueLoader(v context, v7.PropertyProto property, p8.DeserializedPropertyDescriptor propertyDescriptor) {
        this.context = context;
        this.property = property;
        this.propertyDescriptor = propertyDescriptor;
    }
}
