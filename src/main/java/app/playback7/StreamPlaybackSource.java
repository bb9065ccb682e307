/*
 * Playback source for episode streams. Its fetchPlayback override casts the argument to
 * EpgEpisodeAsset.Stream and builds playback data through createPlaybackData.
 */
package app.playback7;

import io.reactivex.Maybe;

import app.cms.PlaybackDataFactories;

import app.playback22.PlaybackRetryHandler;

import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.playback.PlaybackDataOptions;

import kotlin.jvm.internal.Intrinsics;

public abstract class StreamPlaybackSource extends PlaybackRetryHandler {
    @Override
    public Maybe fetchPlayback(Object stream, PlaybackDataOptions options) {
        // Any other argument type throws ClassCastException here.
        return createPlaybackData((EpgEpisodeAsset.Stream) stream, options);
    }

    public Maybe createPlaybackData(EpgEpisodeAsset.Stream stream, PlaybackDataOptions options) {
        Intrinsics.checkNotNullParameter(stream, "stream");
        Intrinsics.checkNotNullParameter(options, "options");
        // Subclasses may override createPlaybackData; by default it hands both values to the
        // shared PlaybackDataFactories instance.
        return PlaybackDataFactories.INSTANCE.createPlaybackData(stream, options);
    }
}
