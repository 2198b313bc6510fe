package p;

/**
 * A linear system: l gives the variable of an anchor, d and e add equalities, f adds a greater-than, m and c make and add a row.
 */
public abstract class LinearSystem {
    public abstract SolverVariable l(Object anchor);

    public abstract void d(SolverVariable variable, int value);

    public abstract void e(SolverVariable a, SolverVariable b, int margin, int strength);

    public abstract void f(SolverVariable a, SolverVariable b, int margin, int strength);

    public abstract ArrayRow m();

    public abstract void c(ArrayRow row);

    /**
     * The solved value of an anchor, rounded; 0 when it has no variable.
     */
    public static int o(Object anchor) {
        SolverVariable variable = ((r.ConstraintAnchor) anchor).solverVariable;
        return variable != null ? (int) (variable.computedValue + 0.5f) : 0;
    }
}
