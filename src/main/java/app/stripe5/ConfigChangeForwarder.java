/*
 * Broadcast callback that turns each received intent into a Unit signal on its emitter and ignores
 * the intent's contents. ConfigChangeObservable uses these signals to start a fresh config
 * request.
 */
package app.stripe5;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.ObservableEmitter;

import android.content.Intent;

final class ConfigChangeForwarder extends Lambda implements Function1 {
    final ObservableEmitter emitter;

    ConfigChangeForwarder(final ObservableEmitter emitter) {
        super(1);
        this.emitter = emitter;
    }

    @Override
    public Object invoke(final Object intent) {
        onBroadcast((Intent) intent);
        return Unit.INSTANCE;
    }


    public final void onBroadcast(final Intent it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.emitter.onNext(Unit.INSTANCE);
    }
}
