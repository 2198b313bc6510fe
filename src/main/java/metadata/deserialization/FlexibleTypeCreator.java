/*
 * Contract for building a flexible type from a type proto, an id and lower and upper bounds. Its
 * shared default instance throws IllegalArgumentException on every call, so any attempt to build a
 * flexible type through it fails.
 */
package metadata.deserialization;

import r8.SimpleType;

public interface FlexibleTypeCreator {
    r8.KotlinType createFlexibleType(v7.TypeProto proto, String flexibleId, SimpleType lowerBound, SimpleType upperBound);

    final class UnsupportedFlexibleTypeCreator implements FlexibleTypeCreator {

        final public static UnsupportedFlexibleTypeCreator INSTANCE = new UnsupportedFlexibleTypeCreator();

        @Override
        public final r8.KotlinType createFlexibleType(v7.TypeProto proto, String flexibleId, SimpleType lowerBound, SimpleType upperBound) {
            throw new IllegalArgumentException("This method should not be used.");
        }

    }
}
