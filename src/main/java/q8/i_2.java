package q8;

import kotlin.jvm.functions.Function0;

/**
 * Declares no members beyond those inherited from Function0.
 */
public interface i_2<T> extends Function0<T> {
}
