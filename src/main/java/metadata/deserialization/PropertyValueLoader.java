package metadata.deserialization;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

import runtime.Lambda;

public final class PropertyValueLoader extends Lambda implements Function0 {
    public final v context;
    public final v7.m_2 property;
    public final p8.r_2 propertyDescriptor;

    @Override
    public final Object invoke() {
        v context = this.context;
        z_2 container = context.a(context.b.e);
        // Unlike annotation loading, a missing container is not tolerated: requireNonNull throws
        // before the loader runs.
        Objects.requireNonNull(container);

        d loader = this.context.b.c.f;
        v7.m_2 property = this.property;
        r8.b0_2 returnType = propertyDescriptor.i();
        return (f8.g_2) loader.b(container, property, returnType);
    }

    public PropertyValueLoader(v context, v7.m_2 property, p8.r_2 propertyDescriptor) {
        this.context = context;
        this.property = property;
        this.propertyDescriptor = propertyDescriptor;
    }
}
