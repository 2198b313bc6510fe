package resolve;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MappingUtils {
    /**
     * A list of function applied to each item, in order.
     */
    public static Collection map(Collection items, Function1 function) {
        List result = new ArrayList(items.size());
        for (Object item : items) {
            result.add(function.invoke(item));
        }
        return result;
    }
}
