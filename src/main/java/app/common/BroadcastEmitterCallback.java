/*
 * Forwards each received broadcast Intent to an RxJava emitter. BroadcastObservableFactory passes
 * it as the receiver callback, so invoke gets each Intent and emit pushes it through onNext.
 */
package app.common;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.reactivex.ObservableEmitter;

final class BroadcastEmitterCallback extends Lambda implements Function1 {
    final ObservableEmitter emitter;

    BroadcastEmitterCallback(ObservableEmitter observableEmitter) {
        super(1);
        this.emitter = observableEmitter;
    }

    @Override
    public Object invoke(Object intent) {
        emit((Intent) intent);
        return Unit.INSTANCE;
    }

    public final void emit(Intent it) {
        // A null intent fails here, before it reaches the emitter.
        Intrinsics.checkNotNullParameter(it, "it");
        this.emitter.onNext(it);
    }
}
