package q8;

import kotlin.jvm.functions.Function1;

public final class f_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The argument must be a LockBasedStorageManager.KeyWithComputation, or the cast throws.
        return ((LockBasedStorageManager.KeyWithComputation) value).computation.invoke();
    }
}
