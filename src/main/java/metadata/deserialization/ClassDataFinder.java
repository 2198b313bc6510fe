package metadata.deserialization;

/**
 * Finds the class data of a class id.
 */
public interface ClassDataFinder {
    ClassData findClassData(a8.ClassId classId);
}
