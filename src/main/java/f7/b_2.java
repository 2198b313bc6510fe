package f7;

import java.util.Collection;

/**
 * Interface only; each query is keyed by a8 package, class id or name values.
 */
public abstract interface b_2 {

    public abstract d7.e_2 c(a8.a_2 classId);


    public abstract boolean b(a8.b_2 pkg, a8.d name);


    public abstract Collection<d7.e_2> a(a8.b_2 pkg);
}
