package p;

/**
 * A linear system: l gives the variable of an anchor, d and e add equalities, f adds a greater-than, m and c make and add a row.
 */
public abstract class d {
    public abstract h_2 l(Object anchor);

    public abstract void d(h_2 variable, int value);

    public abstract void e(h_2 a, h_2 b, int margin, int strength);

    public abstract void f(h_2 a, h_2 b, int margin, int strength);

    public abstract b_2 m();

    public abstract void c(b_2 row);

    /**
     * The solved value of an anchor, rounded; 0 when it has no variable.
     */
    public static int o(Object anchor) {
        h_2 variable = ((r.c_2) anchor).solverVariable;
        return variable != null ? (int) (variable.computedValue + 0.5f) : 0;
    }
}
