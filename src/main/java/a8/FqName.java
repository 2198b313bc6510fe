/*
 * Wraps one name string, which is stored as given and returned unchanged by toString.
 */
package a8;

/**
 * A fully qualified name.
 */
public final class FqName {
    public final String fqName;

    public FqName(String fqName) {
        this.fqName = fqName;
    }

    @Override
    public String toString() {
        return fqName;
    }
}
