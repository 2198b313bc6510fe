package r;

/**
 * An anchor of a widget.
 */
public class c_2 {
    /**
     * Whether the final value is set.
     */
    public boolean c;
    public int finalValue;
    public p.h_2 solverVariable;

    public int c() {
        return finalValue;
    }

    public enum a_2 {
        NONE, LEFT, TOP, RIGHT, BOTTOM
    }
}
