/*
 * Provides one shared iterable whose iterator comes from Collections.emptyIterator, so its hasNext
 * is false from the start.
 */
package collections;

import java.util.Collections;
import java.util.Iterator;

/**
 * An iterable without elements.
 */
public final class EmptyIterable implements Iterable<Object> {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }
}
