/*
 * Lazily computed value that loads the annotations of one callable member from its proto. It turns
 * the deserializer's containing declaration into a proto container. When that works, it asks the
 * components' annotation-and-constant loader for the annotations of the given kind; otherwise the
 * result is an empty list.
 */
package metadata.deserialization;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import runtime.Lambda;

public final class AnnotationListLoader extends Lambda implements Function0 {
    /**
     * Shared deserializer whose context supplies both the containing declaration and the
     * annotation loader.
     */
    public final MemberDeserializer memberDeserializer;
    public final b8.MessageLite proto;
    public final AnnotatedCallableKind kind;

    public AnnotationListLoader(MemberDeserializer memberDeserializer, b8.MessageLite proto, AnnotatedCallableKind kind) {
        this.memberDeserializer = memberDeserializer;
        this.proto = proto;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        MemberDeserializer memberDeserializer = this.memberDeserializer;
        // Both a missing container and a null result fall back to EmptyList.INSTANCE, so the loader's null
        // never reaches the caller.
        ProtoContainer container = memberDeserializer.asProtoContainer(memberDeserializer.context.containingDeclaration);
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
