/*
 * Context with no elements, shared through INSTANCE. get finds nothing, fold returns its initial
 * value untouched, and minusKey returns this same object. Other code therefore tests for emptiness
 * with ==, and readResolve keeps that test valid after deserialization.
 */
package coroutines;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * An empty coroutine context.
 */
public final class EmptyContext implements CoroutineContext, Serializable
{
    @Override
    public final <E extends Element> E get(Key<E> key){
        Intrinsics.checkNotNullExpressionValue(key, "key");
        return null;
    }

    @Override
    public final int hashCode(){
        // Zero, matching a context with no element hashes to add.
        return 0;
    }


    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation){
        return initial;
    }


    @Override
    public final CoroutineContext minusKey(Key<?> key){
        Intrinsics.checkNotNullExpressionValue(key, "key");
        return this;
    }

    @Override
    public final String toString(){
        return "EmptyCoroutineContext";
    }

    /**
     * A deserialized empty context is the shared INSTANCE again.
     */
    private Object readResolve(){
        return INSTANCE;
    }


    public static final EmptyContext INSTANCE = new EmptyContext();
}
