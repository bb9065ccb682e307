package app.dialog3;

import Bb.Unit;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import Za.MaybeEmitter;

import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;

/**
 * Passes the picked track to the Maybe as its single value. The emitter drops any call that comes
 * after the Maybe has ended.
 */
final class AudioTrackCallback extends Lambda implements Function1 {
    final MaybeEmitter emitter;

    AudioTrackCallback(MaybeEmitter maybeemitter) {
        super(1);
        this.emitter = maybeemitter;
    }

    @Override
    public Object invoke(Object obj) {
        this.onTrackSelected((AudioTrack) obj);
        return Unit.INSTANCE;
    }

    public final void onTrackSelected(AudioTrack audioTrack) {
        Intrinsics.checkNotNullParameter(audioTrack, "it");
        emitter.onSuccess(audioTrack);
    }
}
