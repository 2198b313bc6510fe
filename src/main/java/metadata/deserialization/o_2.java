package metadata.deserialization;

import kotlin.jvm.functions.Function1;

/**
 * Finds the source element of a class id.
 */
public interface o_2 extends Function1<a8.ClassId, d7.SourceElement> {
}
