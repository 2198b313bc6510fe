/*
 * Holds a char constant. getType looks up Kotlin's primitive CHAR type in the module's builtins.
 * toString prints the code as a four-digit uppercase hex escape, followed in quotes by either a
 * readable form, a backslash escape or a question mark.
 */
package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.KotlinType;
import r8.SimpleType;

public final class CharValue extends IntegerValueConstant {

    @Override
    public final KotlinType getType(d7.ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        a7.KotlinBuiltIns builtIns = module.getBuiltIns();
        SimpleType type = builtIns.getPrimitiveKotlinType(a7.PrimitiveType.CHAR);
        // A missing builtin reports code 64, then throw null raises a NullPointerException.
        if (type == null) {
            a7.KotlinBuiltIns.reportNull(64);
            throw null;
        }
        return type;
    }


    @Override
    public final String toString() {
        String escaped;
        switch (((Character)this.value).charValue()) {
            // Newline, return, tab, backspace and form feed show as backslash escapes instead of
            // falling through to '?'.
            case 10:
                escaped = "\\n";
                break;
            case 13:
                escaped = "\\r";
                break;
            case 9:
                escaped = "\\t";
                break;
            case 8:
                escaped = "\\b";
                break;
            case 12:
                escaped = "\\f";
                break;
            default:
                // Unassigned, separator, control, format, private-use and surrogate characters print as '?'
                byte type = (byte) Character.getType(((Character)this.value).charValue());
                escaped = type != Character.UNASSIGNED
                        && type != Character.LINE_SEPARATOR
                        && type != Character.PARAGRAPH_SEPARATOR
                        && type != Character.CONTROL
                        && type != Character.FORMAT
                        && type != Character.PRIVATE_USE
                        && type != Character.SURROGATE
                        ? String.valueOf(((Character)this.value).charValue()) : "?";
                break;
        }
        String result = String.format("\\u%04X ('%s')", Integer.valueOf(((Character)this.value).charValue()), escaped);
        // Format never returns null, so this Kotlin check does not fire.
        Intrinsics.checkNotNullExpressionValue(result, "java.lang.String.format(this, *args)");
        return result;
    }

    public CharValue(char value) {
        super(Character.valueOf(value));
    }
}
