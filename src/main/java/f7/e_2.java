package f7;

import q6.h_2;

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
            h_2.d(computedType, "computedType");
            return computedType;
        }
    }
}
