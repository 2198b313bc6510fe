package f8;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import r8.b0_2;

public final class b_2 extends g_2<List<? extends g_2<?>>> {
    public final Function1<d7.u_2, b0_2> b;


    @Override
    public final b0_2 a(d7.u_2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        b0_2 type = this.b.invoke(module);
        // The type always comes from computeType; for types failing j_2.y, the classifier goes to
        // j_2.q and its result is discarded.
        if (!a7.j_2.y(type)) {
            d7.g_2 classifier = type.T0().c();
            if (classifier != null) {
                a7.j_2.q(classifier);
            }
        }

        return type;
    }

    public b_2(List<? extends g_2<?>> value, Function1<? super d7.u_2, ? extends b0_2> computeType) {
        super(value);
        this.b = (Function1<d7.u_2, b0_2>) computeType;
    }
}
