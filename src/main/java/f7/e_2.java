package f7;

import kotlin.jvm.internal.Intrinsics;

import r8.SimpleType;

public abstract interface e_2 {

    public abstract SimpleType a(a8.ClassId classId, SimpleType computedType);
    public static final class a_2 implements e_2 {
        public static final e_2.a_2 a = new e_2.a_2();

        /**
         * Returns the computed type unchanged; classId is ignored.
         */
        @Override
        public final SimpleType a(a8.ClassId classId, SimpleType computedType) {
            Intrinsics.checkNotNullParameter(computedType, "computedType");
            return computedType;
        }
    }
}
