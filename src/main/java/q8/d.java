package q8;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class d extends c_2.h_2<Object> {
    public final Object j;

    public d(c_2 owner, Function0 computable) {
        super(owner, computable);
        this.j = EmptyList.INSTANCE;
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
