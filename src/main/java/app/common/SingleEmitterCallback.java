/*
 * Completion handler that toSingle attaches to a Deferred. The Deferred calls invoke with its
 * completion cause, and handle turns that into a single emitter call: onError with the cause, or
 * onSuccess with the Deferred's value.
 */
package app.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Deferred;
import io.reactivex.SingleEmitter;

final class SingleEmitterCallback extends Lambda implements Function1 {
    final Deferred deferred;
    final SingleEmitter emitter;

    SingleEmitterCallback(SingleEmitter emitter, Deferred deferred) {
        super(1);
        this.emitter = emitter;
        this.deferred = deferred;
    }

    @Override
    public Object invoke(Object cause) {
        // The cause is null when the Deferred completed normally.
        handle((Throwable) cause);
        return Unit.INSTANCE;
    }

    /**
     * A non-null cause, cancellation included, goes to emitter.onError. Otherwise getCompleted is valid
     * because the Deferred has finished.
     */
    public final void handle(Throwable cause) {
        if (cause != null) {
            this.emitter.onError(cause);
        } else {
            this.emitter.onSuccess(this.deferred.getCompleted());
        }
    }
}
