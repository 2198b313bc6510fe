package p;

/**
 * A variable of the linear system.
 */
public class h_2 {
    public float computedValue;
}
