/*
 * Turns an EPG programme into a playback source by picking its first active stream and handing it
 * to the inherited createFromStream with a start offset and an entry point. The work is wrapped in
 * an RxJava Maybe, so nothing runs until subscription, and the single INSTANCE serves as the
 * receiver of every created playback.
 */
package epg.playback4;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import android.content.Context;

import com.selnolix.model.common.ActiveStreamsKt;
import com.selnolix.model.common.Stream;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;

import java.util.concurrent.TimeUnit;

import app.playback22.StreamPlaybackSource;

public final class PlaybackFactory extends StreamPlaybackSource {
    public static final PlaybackFactory INSTANCE = new PlaybackFactory();

    private PlaybackFactory() {
    }

    // Gives code outside this class access to the inherited protected createFromStream.
    public static final Maybe callCreateFromStream(PlaybackFactory factory, Stream stream, EpgChannel channel, Context context, PlaybackDataOptions options, boolean flag) {
        return factory.createFromStream(stream, channel, context, options, flag);
    }

    private static final Stream findStream(EpgAsset epgAsset) {
        return ActiveStreamsKt.firstActiveStreamOfAsset(epgAsset);
    }

    /**
     * Unchecked cast: the mapper has to return a MaybeSource.
     */
    private static final MaybeSource applyMapper(Function1 mapper, Object value) {
        return (MaybeSource) mapper.invoke(value);
    }

    public final Maybe createPlayback(final EpgChannel epgChannel, final EpgAsset epgAsset, final long startTimeMs, final PlaybackEntryPoint entryPoint, final Context context) {
        Intrinsics.checkNotNullParameter(epgChannel, "epgChannel");
        Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        // fromCallable defers the stream lookup to subscription; a null result completes the Maybe
        // empty, so flatMap never runs and no playback is built.
        Maybe assetStream = Maybe.fromCallable(() -> findStream(epgAsset));
        final Function1 function1 = new Function1<Stream, MaybeSource>() {
            @Override
            public final MaybeSource invoke(Stream it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // The start time is converted from milliseconds to whole seconds by truncation,
                // e.g. 90500 ms becomes 90.
                return callCreateFromStream(PlaybackFactory.INSTANCE, it, epgChannel, context, new PlaybackDataOptions(0L, null, null, 7, null).withStartTime(TimeUnit.MILLISECONDS.toSeconds(startTimeMs)).withEntryPoint(entryPoint), false);
            }
        };
        Maybe flatMap = assetStream.flatMap(value -> applyMapper(function1, value));
        Intrinsics.checkNotNullExpressionValue(flatMap, "flatMap(...)");
        return flatMap;
    }
}
