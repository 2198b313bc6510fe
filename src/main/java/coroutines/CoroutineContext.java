package coroutines;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Persistent context for the coroutine.
 * It is an indexed set of [Element] instances.
 * An indexed set is a mix between a set and a map.
 * Every element in this set has a unique [Key].
 * @see ContinuationInterceptor
 *
 */
public interface CoroutineContext{

    /**
     * Marker type; E ties each key to the element type that get returns.
     */
    interface Key<E extends Element>{

    }

    interface Element extends CoroutineContext{
        /**
         * A unique [Key] of this element.
         */
        Key<?> getKey();

        <E extends Element> E get(Key<E> key);

        /**
         * An element behaves as a one-entry context and matches only its own key.
         */
        static final class Helpers{
            /**
             * Default implementations of the corresponding [CoroutineContext]
             * operations for elements.
             */
            public static <E extends Element> E get(Element self, Key<E> key){
                Intrinsics.checkNotNullExpressionValue(self, "this");
                Intrinsics.checkNotNullExpressionValue(key, "key");
                // Returns self cast to E only when the keys are equal, otherwise null.
                return Intrinsics.areEqual(self.getKey(), key) ? (E)self : null;
            }

            /**
             * Returns EmptyContext.INSTANCE on a match, otherwise this same instance, which
             * callers compare by identity.
             */
            public static CoroutineContext minusKey(Element self, Key<?> key){
                Intrinsics.checkNotNullExpressionValue(self, "this");
                Intrinsics.checkNotNullExpressionValue(key, "key");
                return Intrinsics.areEqual(self.getKey(), key) ? EmptyContext.INSTANCE : self;
            }
        }
    }

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    <R> R fold(R initial,
                    Function2<? super R, ? super Element, ? extends R> operation);

    /**
     * Returns an element with the given [key] from this context or `null`.
     */
    <E extends Element> E get(Key<E> key);

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    CoroutineContext minusKey(Key<?> key);
}
