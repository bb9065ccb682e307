/*
 * Builds the shared intent Observable for a BroadcastObservable. invoke wraps receiver
 * registration in Observable.create, and publish().refCount() makes concurrent subscribers share
 * one registered receiver. When the last subscriber disposes, the cancellable unregisters that
 * receiver, and a later subscription registers a new one.
 */
package app.common;

import android.content.BroadcastReceiver;

import app.ext.BroadcastKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

final class BroadcastObservableFactory extends Lambda implements Function0 {
    final BroadcastObservable owner;

    BroadcastObservableFactory(BroadcastObservable owner) {
        super(0);
        this.owner = owner;
    }

    /**
     * Each subscription registers its own receiver, using the filter and enabled flag as they are
     * at that moment. The lambda passed to emitter.setCancellable unregisters that receiver.
     */
    private static final void registerReceiver(final BroadcastObservable observable, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(observable, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // Broadcasts arrive through BroadcastEmitterCallback, which passes each Intent to
        // emitter.onNext.
        final BroadcastReceiver receiver = BroadcastKt.registerReceiver$default(BroadcastObservable.access$getFilter$p(observable), null, BroadcastObservable.access$isEnabled$p(observable), new BroadcastEmitterCallback(emitter), 1, null);
        emitter.setCancellable(() -> unregisterReceiver(receiver));
    }

    private static final void unregisterReceiver(BroadcastReceiver receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        BroadcastKt.unregisterReceiverSafely(receiver);
    }

    @Override
    public final Observable invoke() {
        BroadcastObservable owner = this.owner;
        // Runs once, from the Lazy in BroadcastObservable, so the owner captured here stays fixed
        // for the life of the Observable.
        return Observable.create(emitter -> registerReceiver(owner, emitter)).publish().refCount();
    }
}
