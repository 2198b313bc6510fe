package coroutines;

/**
 * A context element that is registered by its {@link Key} into
 * {@link CoroutineContext} and retrieved by way of get.
 */
public interface ContinuationInterceptor extends CoroutineContext.Element {

    /**
     * Always 0, set once through initValue.
     */
    int value = initValue();

    static int initValue(){
        return 0;
    }

    /**
     * Key has no equals override, so lookups must use the shared INSTANCE.
     */
    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        /**
         * Key for [ContinuationInterceptor].
         */
        public static final ContinuationInterceptor.Key INSTANCE = new ContinuationInterceptor.Key();
    }
}
