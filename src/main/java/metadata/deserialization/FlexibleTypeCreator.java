package metadata.deserialization;

import r8.j0_2;

public interface FlexibleTypeCreator {
    r8.b0_2 createFlexibleType(v7.p_2 proto, String flexibleId, j0_2 lowerBound, j0_2 upperBound);

    final class UnsupportedFlexibleTypeCreator implements FlexibleTypeCreator {

        final public static UnsupportedFlexibleTypeCreator INSTANCE = new UnsupportedFlexibleTypeCreator();

        @Override
        public final r8.b0_2 createFlexibleType(v7.p_2 proto, String flexibleId, j0_2 lowerBound, j0_2 upperBound) {
            // Every call throws, so this instance suits only setups where no flexible type is ever
            // deserialized.
            throw new IllegalArgumentException("This method should not be used.");
        }

    }
}
