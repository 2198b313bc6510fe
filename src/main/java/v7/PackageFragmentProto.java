package v7;

import java.util.List;

/**
 * A package fragment proto with its classes.
 */
public final class PackageFragmentProto {
    public final List<ClassProto> classes;

    public PackageFragmentProto(List<ClassProto> classes) {
        this.classes = classes;
    }
}
