/*
 * Callback with a single completion hook, plus a shared stateless instance whose hook does
 * nothing, for callers that need no notification.
 */
package metadata.deserialization;

public interface CompletionCallback {
    void onComplete();

    final class NoOpCompletionCallback implements CompletionCallback {

        final public static NoOpCompletionCallback INSTANCE = new NoOpCompletionCallback();

        @Override
        public final void onComplete() {
        }
    }
}
