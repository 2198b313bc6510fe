package p;

/**
 * A variable of the linear system.
 */
public class SolverVariable {
    public float computedValue;
}
