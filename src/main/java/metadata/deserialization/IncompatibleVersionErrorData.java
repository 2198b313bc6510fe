/*
 * Value object that records a metadata version mismatch for one class file: the version found, the
 * version expected, the file path and the class id. Equality and hashing cover all four fields and
 * accept nulls, so equal reports merge in hash-based collections.
 */
package metadata.deserialization;

import java.util.Objects;

public final class IncompatibleVersionErrorData<T extends x7.BinaryVersion> {
    public final T actualVersion;
    public final T expectedVersion;
    public final String filePath;
    public final a8.ClassId classId;

    @Override
    public final String toString() {
        return "IncompatibleVersionErrorData(actualVersion=" + this.actualVersion + ", expectedVersion=" + this.expectedVersion + ", filePath=" + this.filePath + ", classId=" + this.classId + ")";
    }

    /**
     * The parameters are JvmMetadataVersion values cast to T without a check. The cast is erased,
     * so it cannot fail here.
     */
    public IncompatibleVersionErrorData(z7.JvmMetadataVersion actualVersion, z7.JvmMetadataVersion expectedVersion, String filePath, a8.ClassId classId) {
        this.actualVersion = (T) actualVersion;
        this.expectedVersion = (T) expectedVersion;
        this.filePath = filePath;
        this.classId = classId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IncompatibleVersionErrorData) {
                IncompatibleVersionErrorData data = (IncompatibleVersionErrorData) other;
                // Fields are compared with Objects.equals, so two null file paths, for example,
                // count as equal.
                if (Objects.equals(this.actualVersion, data.actualVersion) && Objects.equals(this.expectedVersion, data.expectedVersion) && Objects.equals(this.filePath, data.filePath) && Objects.equals(this.classId, data.classId)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        T actual = this.actualVersion;
        // The hash folds the four fields with a multiplier of 31, with null fields counting as 0:
        // ((a*31 + e)*31 + p)*31 + c. For example, field hashes 1, 2, 3 and 4 give
        // ((31+2)*31+3)*31+4 = 31810. Int overflow simply wraps around.
        int actualPart = (actual != null ? actual.hashCode() : 0) * 31;
        T expected = this.expectedVersion;
        int expectedHash = expected != null ? expected.hashCode() : 0;
        int result = (actualPart + expectedHash) * 31;
        String path = this.filePath;
        result = (result + (path != null ? path.hashCode() : 0)) * 31;
        a8.ClassId id = this.classId;
        return result + (id != null ? id.hashCode() : 0);
    }
}
