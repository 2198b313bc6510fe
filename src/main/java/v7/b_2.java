package v7;

/**
 * A class proto; k is the index of its name.
 */
public final class b_2 {
    public final int k;

    public b_2(int k) {
        this.k = k;
    }
}
