/*
 * Function that completes a MaybeEmitter with a code string. invoke casts its argument to String,
 * rejects null and calls onSuccess, then returns Unit because the function has no result of its
 * own.
 */
package app.dialog3;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeEmitter;

final class CodeCallback extends Lambda implements Function1 {
    final MaybeEmitter emitter;

    CodeCallback(MaybeEmitter maybeemitter) {
        super(1);
        this.emitter = maybeemitter;
    }

    @Override
    public Object invoke(Object text) {
        this.onCodeReceived((String) text);
        return Unit.INSTANCE;
    }

    public final void onCodeReceived(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        this.emitter.onSuccess(code);
    }
}
