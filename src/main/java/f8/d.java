package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.b0_2;
import r8.j0_2;

public final class d extends o_2 {

    @Override
    public final b0_2 a(d7.u_2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        a7.j_2 builtIns = module.q();
        j0_2 type = builtIns.r(a7.k_2.BYTE);
        // A null builtin type calls j_2.a(58) and then throws a NullPointerException.
        if (type == null) {
            a7.j_2.a(58);
            throw null;
        }
        return type;
    }


    @Override
    public final String toString() {
        // Printed as a signed number, so (byte) -1 prints -1.toByte().
        return ((int) ((Number)this.a).byteValue() + ".toByte()");
    }

    public d(byte value) {
        super(Byte.valueOf(value));
    }
}
