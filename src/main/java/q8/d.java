package q8;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class d extends c_2.LockBasedLazyValue<Object> {
    public final Object onRecursiveCall;

    public d(c_2 owner, Function0 computable) {
        super(owner, computable);
        this.onRecursiveCall = EmptyList.INSTANCE;
    }

    /**
     * Ignores the flag and always returns the value fixed at construction.
     */
    @Override // q8.c_2.LockBasedLazyValue
    public final c_2.RecursionDetectedResult<Object> recursionDetected(boolean flag) {
        Object obj = this.onRecursiveCall;
        return new c_2.RecursionDetectedResult<>(obj, false);
    }
}
