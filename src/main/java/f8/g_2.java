package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.KotlinType;

public abstract class g_2<T> {

    public T b() {
        return this.a;
    }

    public abstract KotlinType a(d7.ModuleDescriptor module);

    /**
     * Equality looks only at the held values, so instances of different subclasses holding equal
     * values compare equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            T value = this.b();
            if (!(other instanceof g_2)) {
                other = (Object) null;
            }

            g_2 that = (g_2) other;
            return Intrinsics.areEqual(value, that != null ? that.b() : (Object) null);
        }
    }

    @Override
    public final int hashCode() {
        T value = this.b();
        // A null value hashes to 0.
        return value != null ? value.hashCode() : 0;
    }


    @Override
    public String toString() {
        return String.valueOf(this.b());
    }

    public g_2(T a) {
        this.a = a;
    }

    public final T a;
}
