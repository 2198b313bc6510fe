package coroutines;

import functions.UnaryFunction;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E>
{

    public final UnaryFunction<CoroutineContext.Element, E> safeCast;


    public final CoroutineContext.Key<?> topmostKey;

    /**
     * @param baseKey the base key of this key.
     * @param safeCast function that casts an element to the element type of this key.
     */
    public AbstractKey(CoroutineContext.Key<B> baseKey, UnaryFunction<? super CoroutineContext.Element, ? extends E> safeCast){
        Intrinsics.checkNotNullExpressionValue(baseKey,  "baseKey");

        // This cast is unchecked, so no element type is checked here.
        this.safeCast = ((UnaryFunction<CoroutineContext.Element, E>) (UnaryFunction) safeCast);

        // Chains of AbstractKey collapse, so every key derived from the same root shares that root
        // as topmostKey.
        topmostKey = baseKey instanceof AbstractKey ? ((AbstractKey<?, ?>) baseKey).topmostKey : baseKey;
    }
}
