package f8;

import r8.b0_2;

public final class a_2 extends g_2<e7.c_2> {

    @Override
    public final b0_2 a(d7.u_2 module) {
        q6.h_2.d(module, "module");
        // The type comes from d() on the held value; module is only passed to h_2.d.
        return a.d();
    }

    public a_2(e7.c_2 value) {
        super(value);
        q6.h_2.d(value, "value");
    }

}
