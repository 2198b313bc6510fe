package r;

/**
 * An anchor of a widget.
 */
public class ConstraintAnchor {
    /**
     * Whether the final value is set.
     */
    public boolean c;
    public int finalValue;
    public p.SolverVariable solverVariable;

    public int c() {
        return finalValue;
    }

    public enum Type {
        NONE, LEFT, TOP, RIGHT, BOTTOM
    }
}
