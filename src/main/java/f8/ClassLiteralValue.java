/*
 * Describes a class literal as a class id plus an array nesting depth. It has value equality and a
 * text form that wraps the id in kotlin/Array< > once per dimension.
 */
package f8;

import kotlin.jvm.internal.Intrinsics;

public final class ClassLiteralValue {
    public final a8.ClassId classId;
    public final int arrayDimensions;


    @Override
    public final boolean equals(Object other) {
        // Both the class id and the depth must match, so an id at depth 0 differs from the same id
        // at depth 1.
        return this == other || other instanceof ClassLiteralValue && Intrinsics.areEqual(this.classId, ((ClassLiteralValue) other).classId) && this.arrayDimensions == ((ClassLiteralValue) other).arrayDimensions;
    }

    @Override
    public final int hashCode() {
        // Example: a class id hashing to 5 at depth 2 gives 2 + 31 * 5 = 157, and a null id counts
        // as 0.
        return this.arrayDimensions + 31 * (this.classId != null ? this.classId.hashCode() : 0);
    }


    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        // arrayDimensions sets the nesting depth: 2 gives kotlin/Array<kotlin/Array<id>>, and zero
        // or a negative value prints just the id.
        for (int i = 0; i < this.arrayDimensions; ++i) {
            builder.append("kotlin/Array<");
        }

        builder.append(this.classId);

        for (int i = 0; i < this.arrayDimensions; ++i) {
            builder.append(">");
        }

        String r = builder.toString();
        Intrinsics.checkNotNullExpressionValue(r, "StringBuilder().apply(builderAction).toString()");
        return r;
    }

    public ClassLiteralValue(a8.ClassId classId, int arrayDimensions) {
        this.classId = classId;
        this.arrayDimensions = arrayDimensions;
    }
}
