package d7;

/**
 * A module descriptor.
 */
public interface ModuleDescriptor {
    a7.KotlinBuiltIns getBuiltIns();
}
