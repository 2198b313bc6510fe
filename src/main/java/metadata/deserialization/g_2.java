package metadata.deserialization;

/**
 * Finds the class data of a class id.
 */
public interface g_2 {
    f_2 findClassData(a8.ClassId classId);
}
