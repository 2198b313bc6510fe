package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.b0_2;
import r8.j0_2;

public final class c_2 extends g_2 {
    /**
     * 0 marks a boolean value and 1 a double; any nonzero tag is handled as double.
     */
    public final int b;


    @Override
    public final b0_2 a(d7.u_2 module) {
        switch (b) {
            case 0:
                return (b0_2)this.c(module);
            default:
                return (b0_2)this.c(module);
        }
    }

    public final j0_2 c(d7.u_2 module) {
        switch (b) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(module, "module");
                    a7.j_2 builtIns = module.q();
                    j0_2 type = builtIns.r(a7.k_2.BOOLEAN);
                    if (type == null) {
                        // If the builtins lookup gives null, j_2.a(65) runs and throw null then
                        // raises a NullPointerException.
                        a7.j_2.a(65);
                        throw null;
                    }
                    return type;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(module, "module");
                    a7.j_2 builtIns = module.q();
                    j0_2 type = builtIns.r(a7.k_2.DOUBLE);
                    if (type == null) {
                        a7.j_2.a(63);
                        throw null;
                    }
                    return type;
                }
        }
    }


    @Override
    public final String toString() {
        switch (b) {
            case 1:
                return (((Number)this.a).doubleValue() + ".toDouble()");
            default:
                return super.toString();
        }
    }

    public c_2(double value) {
        super(Double.valueOf(value));
        b = 1;
    }

    public c_2(boolean value) {
        super(Boolean.valueOf(value));
        b = 0;
    }
}
