/*
 * Base for constant values: it holds one value of type T and leaves the Kotlin type to each
 * subclass. Equality, hashing and text depend only on the held value.
 */
package f8;

import kotlin.jvm.internal.Intrinsics;

import r8.KotlinType;

public abstract class ConstantValue<T> {

    public T getValue() {
        return this.value;
    }

    public abstract KotlinType getType(d7.ModuleDescriptor module);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            T value = this.getValue();
            if (!(other instanceof ConstantValue)) {
                other = null;
            }

            ConstantValue that = (ConstantValue) other;
            // Equality ignores the subclass, so two ConstantValue objects holding equal values
            // compare equal.
            return Intrinsics.areEqual(value, that != null ? that.getValue() : null);
        }
    }

    @Override
    public final int hashCode() {
        T value = this.getValue();
        // A null value hashes to 0, which keeps hashCode consistent with equals.
        return value != null ? value.hashCode() : 0;
    }


    @Override
    public String toString() {
        return String.valueOf(this.getValue());
    }

    public ConstantValue(T value) {
        this.value = value;
    }

    public final T value;
}
