/*
 * Adapts a MaybeEmitter to the Function1 callback that TrackSelectionDialog expects.
 */
package app.dialog3;

import io.reactivex.MaybeEmitter;

import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Bridges the dialog's callback to the emitter, so the picked track goes to emitter.onSuccess.
 */
final class VideoTrackCallback extends Lambda implements Function1 {
    final MaybeEmitter emitter;

    VideoTrackCallback(MaybeEmitter emitter) {
        super(1);
        this.emitter = emitter;
    }

    /**
     * Generic Function1 entry point: casts the argument to VideoTrack, forwards it, and returns
     * Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object track) {
        invoke((VideoTrack) track);
        return Unit.INSTANCE;
    }

    /**
     * A null track fails checkNotNullParameter before onSuccess is reached.
     */
    public final void invoke(VideoTrack it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.emitter.onSuccess(it);
    }
}
