package metadata.deserialization;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import runtime.Lambda;

public final class AnnotationListLoader extends Lambda implements Function0 {
    public final v context;
    public final b8.MessageLite proto;
    public final c_2 owner;

    public AnnotationListLoader(v context, b8.MessageLite proto, c_2 owner) {
        this.context = context;
        this.proto = proto;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        v context = this.context;
        // Both a missing container and a null result fall back to EmptyList.INSTANCE, so the loader's null
        // never reaches the caller.
        z_2 container = context.a(context.b.e);
        List<e7.AnnotationDescriptor> annotations;
        if (container != null) {
            annotations = this.context.b.c.f.j(container, this.proto, this.owner);
        } else {
            annotations = null;
        }

        if (annotations == null) {
            return EmptyList.INSTANCE;
        } else {
            return annotations;
        }
    }
}
