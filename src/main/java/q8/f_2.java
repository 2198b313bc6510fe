package q8;

public final class f_2 implements p6.l_2 {
    @Override // p6.l_2
    public final Object a(Object value) {
        // The argument must be a c_2.e_2, or the cast throws.
        return ((c_2.e_2) value).b.c();
    }
}
