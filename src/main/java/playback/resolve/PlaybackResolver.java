/*
 * Resolves playback for an EPG episode as a Maybe that does its work on each subscription. The
 * asset's stream is read when the Maybe is subscribed, not when resolvePlayback is called. If the
 * stream is unavailable or not of the Teleteka type, the callable returns null, which makes the
 * Maybe complete empty. A kept stream is flat-mapped through PlaybackMapper, which fetches the
 * playback data.
 */
package playback.resolve;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.playback7.StreamPlaybackSource;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import android.content.Context;

import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.playback.PlaybackEntryPoint;

public final class PlaybackResolver extends StreamPlaybackSource {
    public static final PlaybackResolver INSTANCE = new PlaybackResolver();

    private PlaybackResolver() {
    }

    public final Maybe resolvePlayback(final EpgChannel epgChannel, final EpgEpisodeAsset epgAsset, final PlaybackEntryPoint entryPoint, final Context context) {
        Intrinsics.checkNotNullParameter(epgChannel, "epgChannel");
        Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        // Yields the stream only when it is available and of the Teleteka type
        Maybe streamSource = Maybe.fromCallable(() ->  {
            EpgEpisodeAsset.Stream stream = epgAsset.getStream();
            if (!stream.isAvailable() || stream.getType() != EpgEpisodeAsset.Stream.StreamType.Teleteka) {
                // Returning null makes fromCallable complete without a value, so the flat-map
                // below never runs.
                stream = null;
            }
            return stream;
        });
        // One mapper is built per resolvePlayback call and shared by every subscription to the
        // returned Maybe.
        Function1 playbackMapper = new PlaybackMapper(entryPoint, epgChannel, context);
        // Function1.invoke returns Object, so the result is cast to MaybeSource for the flat-map.
        Maybe flatMap = streamSource.flatMap(stream ->  { return ((MaybeSource) playbackMapper.invoke(stream)); });
        Intrinsics.checkNotNullExpressionValue(flatMap, "flatMap(...)");
        return flatMap;
    }
}
