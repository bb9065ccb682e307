/*
 * Carries a Benchmark inside a coroutine context so suspending code can find the timer for the
 * current work. The key's benchmarkOf looks the element up in a continuation's context. The
 * benchmark can be replaced after the element is placed in a context.
 */
package benchmark;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

// Coroutine context element carrying the current Benchmark.
public class BenchmarkElement extends kotlin.coroutines.AbstractCoroutineContextElement {
    /**
     * The single key shared by every element, so a context holds at most one of them.
     */
    public static final Key KEY = new Key();
    private Benchmark benchmark;

    public BenchmarkElement(Benchmark benchmark) {
        super(KEY);
        this.benchmark = benchmark;
    }

    public final Benchmark getBenchmark() {
        return benchmark;
    }

    public final void setBenchmark(Benchmark benchmark) {
        this.benchmark = benchmark;
    }

    public static final class Key implements CoroutineContext.Key {
        private Key() {}

        // Falls back to the empty element when the continuation's context has none.
        public final Object benchmarkOf(Continuation continuation) {
            BenchmarkElement element = (BenchmarkElement) continuation.getContext().get(BenchmarkElement.KEY);
            return element == null ? Empty.INSTANCE : element;
        }
    }

    /**
     * Holds the no-op timer, so code that gets it can still call record and child without checks.
     */
    public static final class Empty extends BenchmarkElement {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            super(Benchmark.Noop.INSTANCE);
        }
    }
}
