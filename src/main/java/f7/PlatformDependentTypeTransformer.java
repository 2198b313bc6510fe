/*
 * Declares one hook that takes a class id and an already computed type and returns a type. None is
 * the pass-through implementation, kept in one shared instance.
 */
package f7;

import kotlin.jvm.internal.Intrinsics;

import r8.SimpleType;

public abstract interface PlatformDependentTypeTransformer {

    public abstract SimpleType transformPlatformType(a8.ClassId classId, SimpleType computedType);
    public static final class None implements PlatformDependentTypeTransformer {
        public static final PlatformDependentTypeTransformer.None INSTANCE = new PlatformDependentTypeTransformer.None();

        /**
         * Returns the computed type unchanged; classId is ignored.
         */
        @Override
        public final SimpleType transformPlatformType(a8.ClassId classId, SimpleType computedType) {
            // Only computedType is checked for null, so a null classId is accepted.
            Intrinsics.checkNotNullParameter(computedType, "computedType");
            return computedType;
        }
    }
}
