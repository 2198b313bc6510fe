package q8;

import kotlin.jvm.functions.Function0;

import i6.s_2;

public final class d extends c_2.h_2<Object> {
    public final Object j;

    public d(c_2 owner, Function0 computable) {
        super(owner, computable);
        this.j = s_2.g;
    }

    /**
     * Ignores the flag and always returns the value fixed at construction.
     */
    @Override // q8.c_2.h_2
    public final c_2.m_2<Object> d(boolean flag) {
        Object obj = this.j;
        return new c_2.m_2<>(obj, false);
    }
}
