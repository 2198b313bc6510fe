package q8;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Most methods take a function or computable; c and d take nothing.
 */
public interface l_2 {
    c_2.k_2 a(Function1 function);

    c_2.LockBasedLazyValue b(Function0 computable);

    c_2.c_3 c();

    c_2.b_2 d();

    e_2 e(_b first, _d second);

    c_2.j_2 f(Function1 function);

    d g(Function0 computable);

    c_2.f_2 h(Function0 computable);
}
