package f7;

import kotlin.jvm.internal.Intrinsics;

import r8.j0_2;

public abstract interface e_2 {

    public abstract j0_2 a(a8.a_2 classId, j0_2 computedType);
    public static final class a_2 implements e_2 {
        public static final e_2.a_2 a = new e_2.a_2();

        /**
         * Returns the computed type unchanged; classId is ignored.
         */
        @Override
        public final j0_2 a(a8.a_2 classId, j0_2 computedType) {
            Intrinsics.checkNotNullParameter(computedType, "computedType");
            return computedType;
        }
    }
}
