package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListUtils {
    /**
     * A new list of the elements of first followed by those of second.
     */
    public static List plus(Collection first, Iterable second) {
        List result = new ArrayList(first);
        for (Object element : second) {
            result.add(element);
        }
        return result;
    }
}
