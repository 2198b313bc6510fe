/*
 * Single-method contract for opening a class's data as an input stream, looked up by its fully
 * qualified name.
 */
package metadata.deserialization;

import java.io.InputStream;

public interface ClassFileOpener {

    public InputStream openInputStream(a8.FqName className);
}
