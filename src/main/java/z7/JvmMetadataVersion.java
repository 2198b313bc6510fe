package z7;

/**
 * A metadata version.
 */
public interface JvmMetadataVersion extends x7.BinaryVersion {
}
