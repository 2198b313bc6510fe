/*
 * Overrides the base lazy value's recursion handling: the base recursionDetected throws
 * IllegalStateException, but this one answers a recursive call with a result carrying
 * onRecursiveCall and fallThrough false.
 */
package q8;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class RecursionTolerantLazyValue extends LockBasedStorageManager.LockBasedLazyValue<Object> {
    public final Object onRecursiveCall;

    public RecursionTolerantLazyValue(LockBasedStorageManager owner, Function0 computable) {
        super(owner, computable);
        // Set to Kotlin's empty list, so a recursive computation sees an empty value instead of an
        // exception.
        this.onRecursiveCall = EmptyList.INSTANCE;
    }

    /**
     * Ignores the flag and always returns the value fixed at construction.
     */
    @Override // q8.LockBasedStorageManager.LockBasedLazyValue
    public final LockBasedStorageManager.RecursionDetectedResult<Object> recursionDetected(boolean flag) {
        return new LockBasedStorageManager.RecursionDetectedResult<>(this.onRecursiveCall, false);
    }
}
