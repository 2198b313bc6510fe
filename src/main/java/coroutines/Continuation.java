/*
 * resumeWith takes a result as a plain Object, and getContext supplies the context.
 */
package coroutines;

/**
 * Continuation 接口是协程的续体
 */
public interface Continuation<T>{
    void resumeWith(Object result);

    /**
     * 协程的上下文
     */
    CoroutineContext getContext();
}
