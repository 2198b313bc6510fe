package v7;

/**
 * A class proto; k is the index of its name.
 */
public final class ClassProto {
    public final int k;

    public ClassProto(int k) {
        this.k = k;
    }
}
