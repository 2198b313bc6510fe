package p;

/**
 * A row of the linear system; d_3 holds its variables and their factors.
 */
public class b_2 {
    public final a_2 d_3;

    public b_2(a_2 d_3) {
        this.d_3 = d_3;
    }

    public interface a_2 {
        void d(h_2 variable, float value);
    }
}
