/*
 * Builds a lazy Maybe of playback data for an archived episode. On subscription the episode's
 * stream is read. If it is unavailable or not of archive type, the Maybe completes empty.
 * Otherwise the stream goes to a PlaybackStreamMapper, which carries the channel, context, offset
 * and entry point and requests playback through the retry handler with this singleton as the
 * source.
 */
package app.archive;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import android.content.Context;

import app.playback7.StreamPlaybackSource;

import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.playback.PlaybackEntryPoint;

public final class ArchivePlaybackFactory extends StreamPlaybackSource {
    public static final ArchivePlaybackFactory instance = new ArchivePlaybackFactory();

    private ArchivePlaybackFactory() {
        super();
    }


    /**
     * Returning null signals that there is no usable stream; fromCallable turns that into an empty
     * completion rather than an error.
     */
    private static final EpgEpisodeAsset.Stream archiveStream(final EpgEpisodeAsset epgAsset) {
        Intrinsics.checkNotNullParameter(epgAsset, "$epgAsset");
        EpgEpisodeAsset.Stream stream = epgAsset.getStream();
        if (!stream.isAvailable() || stream.getType() != EpgEpisodeAsset.Stream.StreamType.Archive) {
            stream = null;
        }
        return stream;
    }


    /**
     * Adapts the Kotlin function to flatMap; the source it returns becomes the result.
     */
    private static final MaybeSource mapStreamToPlayback(final Function1 mapper, final Object stream) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(stream, "p0");
        return (MaybeSource) mapper.invoke(stream);
    }


    public final Maybe createArchivePlayback(final EpgChannel epgChannel, final EpgEpisodeAsset epgAsset, final long offsetMillis,
                                           final PlaybackEntryPoint entryPoint, final Context context) {
        Intrinsics.checkNotNullParameter(epgChannel, "epgChannel");
        Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        // getStream is read on each subscription, so subscribing again re-checks availability.
        Maybe asset = Maybe.fromCallable(() -> ArchivePlaybackFactory.archiveStream(epgAsset));
        Function1 mapper = new PlaybackStreamMapper(epgChannel, context, offsetMillis, entryPoint);
        Maybe playback = asset.flatMap(stream -> ArchivePlaybackFactory.mapStreamToPlayback(mapper, stream));
        Intrinsics.checkNotNullExpressionValue(playback, "flatMap(...)");
        return playback;
    }
}
