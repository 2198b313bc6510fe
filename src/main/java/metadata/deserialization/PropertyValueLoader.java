/*
 * Lazily computed value that loads the compile-time constant of a deserialized property. It
 * resolves the containing declaration to a proto container, which must exist. It then passes that
 * container, the property proto and the descriptor's return type to the annotation-and-constant
 * loader, and casts the result to a ConstantValue.
 */
package metadata.deserialization;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

import runtime.Lambda;

public final class PropertyValueLoader extends Lambda implements Function0 {
    public final MemberDeserializer memberDeserializer;
    public final v7.PropertyProto property;
    public final p8.DeserializedPropertyDescriptor propertyDescriptor;

    @Override
    public final Object invoke() {
        MemberDeserializer memberDeserializer = this.memberDeserializer;
        ProtoContainer container = memberDeserializer.asProtoContainer(memberDeserializer.context.containingDeclaration);
        // Unlike AnnotationListLoader, a missing container here throws NullPointerException
        // instead of producing a default value.
        Objects.requireNonNull(container);

        AnnotationAndConstantLoader loader = this.memberDeserializer.context.components.annotationAndConstantLoader;
        v7.PropertyProto property = this.property;
        r8.KotlinType returnType = propertyDescriptor.getReturnType();
        // A null from the loader passes through the cast unchanged, so the computed value can be
        // null.
        return (f8.ConstantValue) loader.loadPropertyConstant(container, property, returnType);
    }

    public PropertyValueLoader(MemberDeserializer memberDeserializer, v7.PropertyProto property, p8.DeserializedPropertyDescriptor propertyDescriptor) {
        this.memberDeserializer = memberDeserializer;
        this.property = property;
        this.propertyDescriptor = propertyDescriptor;
    }
}
