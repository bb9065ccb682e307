package app.playback22;

import kotlin.jvm.internal.Intrinsics;

import app.cms.PlaybackDataFactories;

import io.reactivex.Maybe;

import com.selnolix.model.common.Stream;
import com.selnolix.model.playback.PlaybackDataOptions;

public abstract class StreamPlaybackSource extends PlaybackRetryHandler {
    @Override // app.playback22.PlaybackRetryHandler
    public Maybe fetchPlayback(Object target, PlaybackDataOptions options) {
        // The target must be a Stream. Any other type throws ClassCastException here.
        return fetchStream((Stream) target, options);
    }

    public Maybe fetchStream(Stream stream, PlaybackDataOptions options) {
        Intrinsics.checkNotNullParameter(stream, "stream");
        Intrinsics.checkNotNullParameter(options, "options");
        // Only the stream id and the options reach the factory. Other Stream fields play no part.
        return PlaybackDataFactories.INSTANCE.getPlaybackData(stream.getId(), options);
    }
}
