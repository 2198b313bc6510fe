package f7;

import kotlin.jvm.internal.Intrinsics;

import r8.SimpleType;

public abstract interface e_2 {

    public abstract SimpleType transformPlatformType(a8.ClassId classId, SimpleType computedType);
    public static final class None implements e_2 {
        public static final e_2.None INSTANCE = new e_2.None();

        /**
         * Returns the computed type unchanged; classId is ignored.
         */
        @Override
        public final SimpleType transformPlatformType(a8.ClassId classId, SimpleType computedType) {
            Intrinsics.checkNotNullParameter(computedType, "computedType");
            return computedType;
        }
    }
}
