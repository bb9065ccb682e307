/*
 * Function that completes a MaybeEmitter with a Stream. invoke casts its argument to Stream,
 * rejects null through checkNotNullParameter and calls onSuccess; StreamDialog.Factory gives one
 * to each dialog it builds.
 */
package app.dialog3;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeEmitter;

import com.selnolix.model.common.Stream;

final class StreamCallback extends Lambda implements Function1 {
    final MaybeEmitter emitter;

    StreamCallback(MaybeEmitter maybeemitter) {
        super(1);
        this.emitter = maybeemitter;
    }

    @Override
    public Object invoke(Object stream) {
        this.onStreamSelected((Stream) stream);
        return Unit.INSTANCE;
    }

    public final void onStreamSelected(Stream stream) {
        Intrinsics.checkNotNullParameter(stream, "it");
        this.emitter.onSuccess(stream);
    }
}
