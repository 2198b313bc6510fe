package p;

/**
 * A row of the linear system; d_3 holds its variables and their factors.
 */
public class ArrayRow {
    public final ArrayRowVariables d_3;

    public ArrayRow(ArrayRowVariables d_3) {
        this.d_3 = d_3;
    }

    public interface ArrayRowVariables {
        void d(SolverVariable variable, float value);
    }
}
