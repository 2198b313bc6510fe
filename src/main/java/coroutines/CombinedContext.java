/*
 * Immutable linked context: each node holds one element and a left context, and the innermost left
 * is a single element. Folding visits elements from the innermost outward, while get and minusKey
 * search from this node inward. Equality ignores order.
 */
package coroutines;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A context made of a left context and one element.
 */
public final class CombinedContext implements CoroutineContext, Serializable{
    /**
     * Equal when both have the same element count and every element of the other, looked up here
     * by its key, equals the one found; with unique keys this is set equality.
     */
    @Override
    public final boolean equals(Object other){
        boolean result;
        if(this != other){
            check:{
                if(other instanceof CombinedContext){
                    CombinedContext that = (CombinedContext)other;
                    if(that.size() == this.size() && that.containsAll(this)){
                        result = true;
                        break check;
                    }
                }

                result = false;
            }
        }else{
            result = true;
        }

        return result;
    }

    /**
     * For nested nodes this sums every element's hash, so contexts that are equal in any order
     * hash alike.
     */
    @Override
    public final int hashCode(){
        return this.left.hashCode() + this.element.hashCode();
    }

    @Override
    public final String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(fold("", ToStringAccumulator.INSTANCE));
        builder.append("]");

        return builder.toString();
    }

    /**
     * If this node holds the key, its left is returned as is. An unchanged left returns this same
     * node, letting callers detect that nothing was removed by identity. A left reduced to empty
     * collapses to the bare element.
     */
    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key){
        Intrinsics.checkNotNullExpressionValue(key, "key");
        if(this.element.get(key) != null) {
            return this.left;
        } else {
            CoroutineContext newLeft = this.left.minusKey(key);
            return newLeft == this.left ? this :
                    (newLeft == EmptyContext.INSTANCE ? this.element :
                    new CombinedContext(this.element, newLeft));
        }
    }

    @Override
    public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation){
        // The left is folded first, so the operation sees the innermost element first and this
        // node's element last.
        return operation.invoke(this.left.fold(initial, operation), this.element);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key){
        Intrinsics.checkNotNullExpressionValue(key, "key");
        CombinedContext cur = this;

        // Walks inward without recursion; the final left is a single element and answers through
        // its own get.
        while(true) {
            CoroutineContext.Element found = cur.element.get(key);
            if(found != null) {
                return (E)found;
            }

            CoroutineContext next = cur.left;
            if(!(next instanceof CombinedContext)) {
                return next.get(key);
            }

            cur = (CombinedContext)next;
        }
    }

    /**
     * This node's element plus the innermost one give the starting 2, and each further node adds
     * one: CombinedContext(c, CombinedContext(b, a)) has size 3.
     */
    private final int size() {
        int cur = 2;
        CombinedContext combinedContext = this;
        while(true){
            CoroutineContext next = combinedContext.left;
            if(!(next instanceof CombinedContext)){
                next = null;
            }
            combinedContext = (CombinedContext)next;
            if(combinedContext == null){
                return cur;
            }
            ++cur;
        }
    }

    private final boolean contains(CoroutineContext.Element element){
        return Intrinsics.areEqual(this.get(element.getKey()), element);
    }

    // true if every element of that context is contained in this one
    private final boolean containsAll(CombinedContext that){
        while(true) {
            if(!this.contains(that.element)) {
                return false;
            }

            CoroutineContext next = that.left;
            if(!(next instanceof CombinedContext)) {
                // The cast relies on the innermost left being a single element, which minusKey and
                // CombineOp keep true.
                return this.contains((CoroutineContext.Element)next);
            }

            that = (CombinedContext)next;
        }
    }

    public final CoroutineContext left;

    public final CoroutineContext.Element element;

    public CombinedContext(CoroutineContext.Element element, CoroutineContext left){
        Intrinsics.checkNotNullExpressionValue(left, "left");
        Intrinsics.checkNotNullExpressionValue(element, "element");

        this.left = left;
        this.element = element;
    }
}
