package coroutines;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E>
{

    public final Function1<CoroutineContext.Element, E> safeCast;


    public final CoroutineContext.Key<?> topmostKey;

    /**
     * @param baseKey the base key of this key.
     * @param safeCast function that casts an element to the element type of this key.
     */
    public AbstractKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast){
        Intrinsics.checkNotNullExpressionValue(baseKey,  "baseKey");

        // This cast is unchecked, so no element type is checked here.
        this.safeCast = ((Function1<CoroutineContext.Element, E>) (Function1) safeCast);

        // Chains of AbstractKey collapse, so every key derived from the same root shares that root
        // as topmostKey.
        topmostKey = baseKey instanceof AbstractKey ? ((AbstractKey<?, ?>) baseKey).topmostKey : baseKey;
    }
}
