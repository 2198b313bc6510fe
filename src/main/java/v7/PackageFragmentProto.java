package v7;

import java.util.List;

/**
 * A package proto; m holds its classes.
 */
public final class PackageFragmentProto {
    public final List<ClassProto> m;

    public PackageFragmentProto(List<ClassProto> m) {
        this.m = m;
    }
}
