package q8;

/**
 * Most methods take a function or computable; c and d take nothing.
 */
public interface l_2 {
    c_2.k_2 a(p6.l_2 function);

    c_2.h_2 b(p6.a_2 computable);

    c_2.c_3 c();

    c_2.b_2 d();

    e_2 e(_b first, _d second);

    c_2.j_2 f(p6.l_2 function);

    d g(p6.a_2 computable);

    c_2.f_2 h(p6.a_2 computable);
}
