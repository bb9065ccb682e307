/*
 * Turns each TIME_TICK broadcast into one empty-string item on the emitter given at construction.
 * The Intent is checked for null and otherwise ignored. super(1) declares a function of one
 * argument, which matches invoke.
 */
package app.clock;

import io.reactivex.ObservableEmitter;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TimeTickObserver extends Lambda implements Function1 {
    private final ObservableEmitter emitter;

    TimeTickObserver(ObservableEmitter emitter) {
            super(1);
            this.emitter = emitter;
        }

    @Override
        public /* bridge */ /* synthetic */ Object invoke(Object p1) {
            onTick((Intent) p1);
            return Unit.INSTANCE;
        }

        public final void onTick(Intent it) {
            Intrinsics.checkNotNullParameter(it, "it");
            this.emitter.onNext("");
        }
    }
