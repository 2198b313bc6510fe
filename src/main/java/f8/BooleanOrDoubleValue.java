/*
 * A constant that holds either a Boolean or a Double, depending on which constructor runs. kind
 * records that choice and drives getType, getSimpleType and toString. getType hands off to
 * getSimpleType, which asks the module's built-ins for the primitive BOOLEAN or DOUBLE type. The
 * module is checked for null only inside each branch, after kind has been read.
 */
package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.KotlinType;
import r8.SimpleType;

public final class BooleanOrDoubleValue extends ConstantValue {
    /**
     * 0 marks a boolean value and 1 a double; any nonzero tag is handled as double.
     */
    public final int kind;


    @Override
    public final KotlinType getType(d7.ModuleDescriptor module) {
        switch (kind) {
            case 0:
                return this.getSimpleType(module);
            default:
                return this.getSimpleType(module);
        }
    }

    public final SimpleType getSimpleType(d7.ModuleDescriptor module) {
        switch (kind) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(module, "module");
                    a7.KotlinBuiltIns builtIns = module.getBuiltIns();
                    SimpleType type = builtIns.getPrimitiveKotlinType(a7.PrimitiveType.BOOLEAN);
                    if (type == null) {
                        // If the builtins lookup gives null, KotlinBuiltIns.reportNull(65) runs and
                        // throw null then raises a NullPointerException.
                        a7.KotlinBuiltIns.reportNull(65);
                        throw null;
                    }
                    return type;
                }
            default:
                {
                    // This branch mirrors the boolean one but asks for DOUBLE, and it passes index
                    // 63 instead of 65 when the lookup yields null.
                    Intrinsics.checkNotNullParameter(module, "module");
                    a7.KotlinBuiltIns builtIns = module.getBuiltIns();
                    SimpleType type = builtIns.getPrimitiveKotlinType(a7.PrimitiveType.DOUBLE);
                    if (type == null) {
                        a7.KotlinBuiltIns.reportNull(63);
                        throw null;
                    }
                    return type;
                }
        }
    }


    @Override
    public final String toString() {
        switch (kind) {
            case 1:
                return (((Number)this.value).doubleValue() + ".toDouble()");
            default:
                return super.toString();
        }
    }

    /**
     * Boxes the double and sets kind 1, which selects the DOUBLE branch and the suffixed toString.
     */
    public BooleanOrDoubleValue(double value) {
        super(Double.valueOf(value));
        kind = 1;
    }

    /**
     * Boxes the boolean and sets kind 0, which selects the BOOLEAN branch in getSimpleType.
     */
    public BooleanOrDoubleValue(boolean value) {
        super(Boolean.valueOf(value));
        kind = 0;
    }
}
