/*
 * Function that completes a MaybeEmitter with a SubtitleTrack. invoke casts its argument, rejects
 * null through checkNotNullParameter and calls onSuccess, so SubtitleTrackDialog's Maybe succeeds
 * with the picked track.
 */
package app.dialog3;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.subtitles.SubtitleTrack;

import io.reactivex.MaybeEmitter;

final class SubtitleCallback extends Lambda implements Function1 {
    final MaybeEmitter emitter;

    SubtitleCallback(MaybeEmitter maybeemitter) {
        super(1);
        this.emitter = maybeemitter;
    }

    @Override
    public Object invoke(Object subtitleTrack) {
        this.onTrackSelected((SubtitleTrack) subtitleTrack);
        return Unit.INSTANCE;
    }

    public final void onTrackSelected(SubtitleTrack subtitleTrack) {
        Intrinsics.checkNotNullParameter(subtitleTrack, "it");
        emitter.onSuccess(subtitleTrack);
    }
}
