package app.epg.playback6;

import android.content.Intent;

import app.coroutines.Unit;

import app.functions.Function1;

import app.internal.Intrinsics;
import app.internal.Lambda;

import app.rx.Emitter;

final class RetryReceiverHandler extends Lambda implements Function1 {
    final Emitter emitter;

    RetryReceiverHandler(Emitter emitter) {
        super(1);
        this.emitter = emitter;
    }

    @Override
    public Object a(Object o1) {
        onRetryIntent((Intent) o1);
        return Unit.a;
    }

    /**
     * The intent's content is not inspected; every matching broadcast becomes one Unit emission.
     */
    public final void onRetryIntent(Intent it) {
        Intrinsics.e(it, "it");
        emitter.e(Unit.a);
    }
}
