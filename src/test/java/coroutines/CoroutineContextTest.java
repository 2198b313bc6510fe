/*
 * Checks the CoroutineContext operations plus, get, minusKey, fold, toString and equality in one
 * test, using two plain keys and a ContinuationInterceptor. Named elements print their name, so
 * each context's toString exposes the element order being asserted.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CoroutineContextTest {
    static final CoroutineContext.Key<Named> A = new CoroutineContext.Key<Named>() {};
    static final CoroutineContext.Key<Named> B = new CoroutineContext.Key<Named>() {};

    static class Named extends AbstractElement {
        final String name;

        Named(CoroutineContext.Key<?> key, String name) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    static final class Interceptor extends Named implements ContinuationInterceptor {
        Interceptor() {
            super(ContinuationInterceptor.Key.INSTANCE, "i");
        }
    }

    @Test
    public void plusMinusKeyFoldAndEquality() {
        Named a = new Named(A, "a"), a2 = new Named(A, "a2"), b = new Named(B, "b");
        Interceptor i = new Interceptor();

        // plus: an element of the same key replaces the old one; the interceptor goes last
        assertSame(a2, a.plus(a2));
        // b.plus(a2) is [b, a2]; adding that to a replaces a with a2 under key A, leaving [b, a2].
        CoroutineContext replaced = a.plus(b.plus(a2));
        assertEquals("[b, a2]", replaced.toString());
        assertSame(a2, replaced.get(A));
        CoroutineContext ctx = i.plus(a.plus(b));
        assertEquals("[a, b, i]", ctx.toString());
        assertSame(i, ctx.get(ContinuationInterceptor.Key.INSTANCE));
        assertSame(a, a.plus(EmptyContext.INSTANCE));

        // minusKey
        assertEquals("[a, i]", ctx.minusKey(B).toString());
        assertSame(a, a.plus(i).minusKey(ContinuationInterceptor.Key.INSTANCE));
        assertSame(EmptyContext.INSTANCE, a.minusKey(A));
        // A fresh anonymous key matches no element, so minusKey returns the very same context
        // object.
        assertSame(ctx, ctx.minusKey(new CoroutineContext.Key<Named>() {}));
        assertNull(ctx.minusKey(A).get(A));

        // fold runs left to right; the empty context gives back the initial value
        assertEquals("abi", ctx.fold("", (acc, e) -> acc + e));
        assertEquals("x", EmptyContext.INSTANCE.fold("x", (acc, e) -> acc + e));
        assertEquals("EmptyCoroutineContext", EmptyContext.INSTANCE.toString());

        // equality ignores the order of the elements
        CoroutineContext other = b.plus(a.plus(i));
        assertEquals("[b, a, i]", other.toString());
        // other prints [b, a, i] yet equals ctx [a, b, i], so their hash codes must match too.
        assertEquals(ctx, other);
        assertEquals(ctx.hashCode(), other.hashCode());
        // Same keys, but a2 is a different element under key A, so matching keys alone don't make
        // contexts equal.
        assertNotEquals(ctx, i.plus(a2.plus(b)));
        assertNotEquals(ctx, ctx.minusKey(B));
    }
}
