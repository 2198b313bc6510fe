package v7;

/**
 * A class proto; fqName is the index of its name.
 */
public final class ClassProto {
    public final int fqName;

    public ClassProto(int fqName) {
        this.fqName = fqName;
    }
}
