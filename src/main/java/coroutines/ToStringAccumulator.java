/*
 * Fold operation that joins element strings with ", " and is used by CombinedContext.toString.
 */
package coroutines;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import runtime.Lambda;

public final class ToStringAccumulator extends Lambda implements Function2<String, CoroutineContext.Element, String> {
    @Override
    public final String invoke(String acc, CoroutineContext.Element element){
        Intrinsics.checkNotNullExpressionValue(acc, "acc");
        Intrinsics.checkNotNullExpressionValue(element, "element");
        // Example: folding A then B from "" gives "A", then "A, B".
        return acc.length() == 0 ? element.toString() : acc + ", " + element;
    }

    public static final ToStringAccumulator INSTANCE = new ToStringAccumulator();
}
