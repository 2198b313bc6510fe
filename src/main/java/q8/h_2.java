package q8;

import kotlin.jvm.functions.Function1;

/**
 * Declares no members beyond those inherited from Function1.
 */
public interface h_2<P, R> extends Function1<P, R> {
}
