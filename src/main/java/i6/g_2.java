package i6;

import java.util.Collection;

public final class g_2 {
    /**
     * The size of a collection, or defaultSize for any other iterable.
     */
    public static int n1(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
