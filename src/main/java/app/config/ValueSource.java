package app.config;

import kotlin.coroutines.Continuation;

// Suspending value provider; the parameter is the caller's continuation.
public interface ValueSource {
    /**
     * Returns Object because a suspending call may return a suspension marker instead of the
     * value.
     */
    Object obtain(Continuation continuation);
}
