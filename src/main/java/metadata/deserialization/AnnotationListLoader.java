package metadata.deserialization;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import runtime.Lambda;

public final class AnnotationListLoader extends Lambda implements Function0 {
    public final v memberDeserializer;
    public final b8.MessageLite proto;
    public final c_2 kind;

    public AnnotationListLoader(v memberDeserializer, b8.MessageLite proto, c_2 kind) {
        this.memberDeserializer = memberDeserializer;
        this.proto = proto;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        v memberDeserializer = this.memberDeserializer;
        // Both a missing container and a null result fall back to EmptyList.INSTANCE, so the loader's null
        // never reaches the caller.
        z_2 container = memberDeserializer.asProtoContainer(memberDeserializer.context.containingDeclaration);
        List<e7.AnnotationDescriptor> annotations;
        if (container != null) {
            annotations = this.memberDeserializer.context.components.annotationAndConstantLoader.loadCallableAnnotations(container, this.proto, this.kind);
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
