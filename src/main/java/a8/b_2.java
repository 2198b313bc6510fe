package a8;

/**
 * A fully qualified name.
 */
public final class b_2 {
    public final String fqName;

    public b_2(String fqName) {
        this.fqName = fqName;
    }

    @Override
    public String toString() {
        return fqName;
    }
}
