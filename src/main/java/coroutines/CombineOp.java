/*
 * Merge step used by AbstractElement.plus. Given an accumulated context and a new element, it
 * returns a context that holds the element and drops any older entry with the same key. An
 * interceptor, if present, stays the outermost element, so get finds it first.
 */
package coroutines;

import collections.EmptyIterable;

import functions.NullaryFunction;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import runtime.Lambda;

/**
 * Adds one element to an accumulated context, see {@link AbstractElement#plus(CoroutineContext)}.
 * An interceptor found in the context is kept as the outermost element.
 */
public final class CombineOp extends Lambda implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext>, NullaryFunction
{

    @Override
    public CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element elem){
        CoroutineContext result = elem;
        Intrinsics.checkNotNullExpressionValue(acc, "acc");
        Intrinsics.checkNotNullExpressionValue(result, "element");
        // Taking out the old entry for this key first makes the new element replace it rather than
        // sit beside it.
        CoroutineContext removed = acc.minusKey(elem.getKey());
        EmptyContext empty = EmptyContext.INSTANCE;
        // If acc held only that key, the result is the element alone, never a node with an empty
        // left.
        if(removed != empty){
            int value = ContinuationInterceptor.value;
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key.INSTANCE;
            ContinuationInterceptor interceptor = removed.get(key);
            if(interceptor == null){
                result = new CombinedContext(elem, removed);
            }else{
                CoroutineContext left = removed.minusKey(key);
                if(left == empty){
                    result = new CombinedContext(interceptor, result);
                }else{
                    result = new CombinedContext(interceptor, new CombinedContext(elem, left));
                }
            }
        }

        return result;
    }

    @Override
    public Object invoke(){
        return EmptyIterable.INSTANCE;
    }
    public static final CombineOp ACCUMULATE = new CombineOp();

    public static final CombineOp INITIAL = new CombineOp();
}
