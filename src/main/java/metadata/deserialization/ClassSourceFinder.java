package metadata.deserialization;

import kotlin.jvm.functions.Function1;

/**
 * Finds the source element of a class id.
 */
public interface ClassSourceFinder extends Function1<a8.ClassId, d7.SourceElement> {
}
