/*
 * Forwards every received retry-playback Intent to an Observable emitter as a Unit, so each
 * broadcast becomes exactly one emission; the intent's contents are ignored.
 */
package app.epg.playback6;

import android.content.Intent;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.ObservableEmitter;

final class RetryReceiverHandler extends Lambda implements Function1 {
    /**
     * Emitter of the Observable.create subscription that registered this handler's receiver.
     */
    final ObservableEmitter emitter;

    RetryReceiverHandler(ObservableEmitter emitter) {
        super(1);
        this.emitter = emitter;
    }

    @Override
    public Object invoke(Object o1) {
        onRetryIntent((Intent) o1);
        return Unit.INSTANCE;
    }

    public final void onRetryIntent(Intent it) {
        Intrinsics.checkNotNullParameter(it, "it");
        emitter.onNext(Unit.INSTANCE);
    }
}
