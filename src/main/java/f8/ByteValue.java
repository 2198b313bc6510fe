/*
 * Holds a Kotlin Byte constant. Its type is the module's builtin primitive BYTE type, and its text
 * is the number with a .toByte() suffix.
 */
package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.KotlinType;
import r8.SimpleType;

public final class ByteValue extends IntegerValueConstant {

    @Override
    public final KotlinType getType(d7.ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        a7.KotlinBuiltIns builtIns = module.getBuiltIns();
        SimpleType type = builtIns.getPrimitiveKotlinType(a7.PrimitiveType.BYTE);
        // A null builtin type calls KotlinBuiltIns.reportNull(58), then throws a NullPointerException.
        if (type == null) {
            a7.KotlinBuiltIns.reportNull(58);
            throw null;
        }
        return type;
    }


    @Override
    public final String toString() {
        // Example: the byte -1 is widened to int and prints as "-1.toByte()".
        return ((int) ((Number)this.value).byteValue() + ".toByte()");
    }

    public ByteValue(byte value) {
        // The byte is boxed so that the generic value field holds a Byte.
        super(Byte.valueOf(value));
    }
}
