package d7;

/**
 * A module descriptor; q gives its built-in types.
 */
public interface ModuleDescriptor {
    a7.KotlinBuiltIns q();
}
