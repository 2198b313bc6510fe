/*
 * Base for a context element that is its own one-entry context. get and minusKey match only its
 * own key, and fold applies the operation once to this element. plus merges another context onto
 * it through CombineOp.
 */
package coroutines;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * An abstract Element implementation that holds its key.
 */
public abstract class AbstractElement implements CoroutineContext.Element
{
    public CoroutineContext plus(CoroutineContext context){
        Intrinsics.checkNotNullExpressionValue(context, "context");

        // Adding the empty context changes nothing. Otherwise each element of context is folded
        // onto this one, replacing any element with the same key. Example: a.plus(b) with
        // different keys gives CombinedContext(b, a).
        return context == EmptyContext.INSTANCE ? this :
                context.fold(this, CombineOp.ACCUMULATE);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation){
        Intrinsics.checkNotNullExpressionValue(operation, "operation");

        return operation.invoke(initial, this);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key){
        return CoroutineContext.Element.Helpers.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key){
        return CoroutineContext.Element.Helpers.minusKey(this, key);
    }

    private final CoroutineContext.Key<?> key;

    public AbstractElement(CoroutineContext.Key<?> key) {
        //check the key is not null
        Intrinsics.checkNotNullExpressionValue(key, "key");

        this.key = key;
    }

    @Override
    public CoroutineContext.Key<?> getKey(){
        return key;
    }
}
