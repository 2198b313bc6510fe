package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.b0_2;

public final class a_2 extends g_2<e7.c_2> {

    @Override
    public final b0_2 a(d7.u_2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        // The type comes from d() on the held value; module is only passed to Intrinsics.checkNotNullParameter.
        return a.d();
    }

    public a_2(e7.c_2 value) {
        super(value);
        Intrinsics.checkNotNullParameter(value, "value");
    }

}
