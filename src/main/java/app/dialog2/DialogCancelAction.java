/*
 * Wraps a CompletableEmitter as a zero-argument Kotlin function, so invoking it completes the
 * emitter and returns Unit.
 */
package app.dialog2;

import io.reactivex.CompletableEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DialogCancelAction extends Lambda implements Function0 {
        final CompletableEmitter emitter;

        DialogCancelAction(CompletableEmitter emitter) {
            // Arity 0 matches the Function0 contract.
            super(0);
            this.emitter = emitter;
        }

        public final void cancel() {
            this.emitter.onComplete();
        }

        @Override
        public Object invoke() {
            cancel();
            return Unit.INSTANCE;
        }
    }
