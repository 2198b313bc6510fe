package f8;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 {
    public final a8.ClassId a;
    public final int b;


    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof f_2 && Intrinsics.areEqual(this.a, ((f_2) other).a) && this.b == ((f_2) other).b;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, and a null class id hashes as 0.
        return this.b + 31 * (this.a != null ? this.a.hashCode() : 0);
    }


    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        // b sets the nesting depth: b = 2 gives kotlin/Array<kotlin/Array<id>>, and zero or a
        // negative value prints just the id.
        for (int i = 0; i < this.b; ++i) {
            builder.append("kotlin/Array<");
        }

        builder.append(this.a);

        for (int i = 0; i < this.b; ++i) {
            builder.append(">");
        }

        java.lang.String r = builder.toString();
        Intrinsics.checkNotNullExpressionValue(r, "StringBuilder().apply(builderAction).toString()");
        return r;
    }

    public f_2(a8.ClassId classId, int arrayDimensions) {
        this.a = classId;
        this.b = arrayDimensions;
    }
}
