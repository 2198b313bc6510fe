package f7;

import java.util.Collection;

/**
 * Interface only; each query is keyed by package name, class id or name values.
 */
public abstract interface ClassDescriptorFactory {

    public abstract d7.ClassDescriptor createClass(a8.ClassId classId);


    public abstract boolean shouldCreateClass(a8.FqName pkg, a8.Name name);


    public abstract Collection<d7.ClassDescriptor> getAllContributedClassesIfPossible(a8.FqName pkg);
}
