package r;

/**
 * An anchor of a widget.
 */
public class ConstraintAnchor {
    /**
     * Whether the final value is set.
     */
    public boolean hasFinalValue;
    public int finalValue;
    public p.SolverVariable solverVariable;

    public int getFinalValue() {
        return finalValue;
    }

    public enum Type {
        NONE, LEFT, TOP, RIGHT, BOTTOM
    }
}
