/*
 * A constant that holds a list of other constant values. Its type is not stored; the function
 * given at construction computes it for each module. Each getType call invokes that function
 * again, and nothing is cached.
 */
package f8;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import r8.KotlinType;

public final class ArrayValue extends ConstantValue<List<? extends ConstantValue<?>>> {
    public final Function1<d7.ModuleDescriptor, KotlinType> computeType;


    @Override
    public final KotlinType getType(d7.ModuleDescriptor module) {
        // A null module is rejected here, before computeType runs.
        Intrinsics.checkNotNullParameter(module, "module");
        KotlinType type = this.computeType.invoke(module);
        // The type always comes from computeType; for types failing KotlinBuiltIns.isArray, the
        // classifier goes to KotlinBuiltIns.q and its result is discarded.
        if (!a7.KotlinBuiltIns.isArray(type)) {
            d7.ClassifierDescriptor classifier = type.getConstructor().getDeclarationDescriptor();
            if (classifier != null) {
                a7.KotlinBuiltIns.q(classifier);
            }
        }

        return type;
    }

    public ArrayValue(List<? extends ConstantValue<?>> value, Function1<? super d7.ModuleDescriptor, ? extends KotlinType> computeType) {
        super(value);
        // The unchecked cast narrows the wildcard function type so it fits the field. Invoking it
        // still takes a module and yields a KotlinType.
        this.computeType = (Function1<d7.ModuleDescriptor, KotlinType>) computeType;
    }
}
