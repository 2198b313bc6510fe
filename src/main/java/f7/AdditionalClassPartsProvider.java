/*
 * Declares four lookups that return collections for a deserialized class descriptor; getFunctions
 * is also keyed by a name. None implements them without keeping any state, so one instance serves
 * every caller.
 */
package f7;

import java.util.Collection;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import p8.DeserializedClassDescriptor;

public abstract interface AdditionalClassPartsProvider {
    /**
     * The interface returns raw Collection types, so it fixes no element type for any of the
     * lookups.
     */
    public abstract Collection b(DeserializedClassDescriptor classDescriptor);

    public abstract Collection getFunctions(a8.Name name, DeserializedClassDescriptor classDescriptor);

    public abstract Collection d(DeserializedClassDescriptor classDescriptor);

    public abstract Collection e(DeserializedClassDescriptor classDescriptor);
    /**
     * Shared in INSTANCE; every lookup returns the same EmptyList.INSTANCE whatever descriptor
     * or name is given.
     */
    public static final class None implements AdditionalClassPartsProvider {
        public static final AdditionalClassPartsProvider.None INSTANCE = new AdditionalClassPartsProvider.None();

        @Override
        public final Collection b(DeserializedClassDescriptor classDescriptor) {
            // Intrinsics.checkNotNullParameter throws on a null classDescriptor, so such a call
            // fails here instead of returning the empty list.
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return EmptyList.INSTANCE;
        }

        @Override
        public final Collection getFunctions(a8.Name name, DeserializedClassDescriptor classDescriptor) {
            // The two arguments are checked in this order, so when both are null the failure names
            // name, not classDescriptor.
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return EmptyList.INSTANCE;
        }

        /**
         * Unlike the other three methods, this one does not check its argument before returning.
         */
        @Override
        public final Collection d(DeserializedClassDescriptor classDescriptor) {
            return EmptyList.INSTANCE;
        }

        @Override
        public final Collection e(DeserializedClassDescriptor classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return EmptyList.INSTANCE;
        }
    }
}
