/*
 * Bridges a one-argument Kotlin function to an RxJava MaybeEmitter. invoke casts its argument to
 * AudioTrack, rejects null through checkNotNullParameter and passes the track to onSuccess, so the
 * Maybe that owns the emitter succeeds with that track.
 */
package app.dialog3;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeEmitter;

import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;

final class AudioTrackCallback extends Lambda implements Function1 {
    final MaybeEmitter emitter;

    AudioTrackCallback(MaybeEmitter maybeemitter) {
        super(1);
        this.emitter = maybeemitter;
    }

    @Override
    public Object invoke(Object audioTrack) {
        this.onTrackSelected((AudioTrack) audioTrack);
        return Unit.INSTANCE;
    }

    public final void onTrackSelected(AudioTrack audioTrack) {
        Intrinsics.checkNotNullParameter(audioTrack, "it");
        emitter.onSuccess(audioTrack);
    }
}
