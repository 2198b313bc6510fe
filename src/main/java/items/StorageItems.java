/*
 * Item source whose items are always the shared empty iterable. The constructor only rejects a
 * null provider and calls its create method.
 */
package items;

import collections.EmptyIterable;

import kotlin.jvm.internal.Intrinsics;

import util.sync.Provider;

public final class StorageItems implements ItemSource
{
    public final Iterable<Object> items;

    public StorageItems(Provider storageManager){
        EmptyIterable empty = EmptyIterable.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(storageManager, "storageManager");
        this.items = empty;
        storageManager.create();
    }
}
