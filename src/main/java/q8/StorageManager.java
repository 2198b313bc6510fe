/*
 * Declares a storage manager's factory methods. Each takes Kotlin function objects, or nothing,
 * and returns a type declared in LockBasedStorageManager or in this package.
 */
package q8;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface StorageManager {
    LockBasedStorageManager.k_2 a(Function1 function);

    LockBasedStorageManager.LockBasedLazyValue b(Function0 computable);

    LockBasedStorageManager.c_3 c();

    LockBasedStorageManager.b_2 d();

    e_2 e(_b first, _d second);

    LockBasedStorageManager.j_2 f(Function1 function);

    RecursionTolerantLazyValue createRecursionTolerantLazyValue(Function0 computable);

    LockBasedStorageManager.f_2 h(Function0 computable);
}
