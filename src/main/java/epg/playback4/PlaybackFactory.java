package epg.playback4;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import Za.i_2;
import Za.m_2;

import android.content.Context;

import com.selnolix.model.common.ActiveStreamsKt;
import com.selnolix.model.common.Stream;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;

import java.util.concurrent.TimeUnit;

import app.playback22.StreamPlaybackSource;

/**
 * Builds playback for an EPG asset from its first active stream, with start time and entry point
 * set.
 */
public final class PlaybackFactory extends StreamPlaybackSource {
    public static final PlaybackFactory INSTANCE = new PlaybackFactory();

    private PlaybackFactory() {
    }

    // Gives code outside this class access to the inherited protected createFromStream.
    public static final i_2 callCreateFromStream(PlaybackFactory factory, Stream stream, EpgChannel channel, Context context, PlaybackDataOptions options, boolean flag) {
        return factory.createFromStream(stream, channel, context, options, flag);
    }

    private static final Stream findStream(EpgAsset epgAsset) {
        return ActiveStreamsKt.firstActiveStreamOfAsset(epgAsset);
    }

    private static final m_2 applyMapper(Function1 mapper, Object value) {
        return (m_2) mapper.invoke(value);
    }

    /**
     * epgChannel, epgAsset and entryPoint must be non-null; context is passed on without a check.
     */
    public final i_2 createPlayback(final EpgChannel epgChannel, final EpgAsset epgAsset, final long startTimeMs, final PlaybackEntryPoint entryPoint, final Context context) {
        Intrinsics.checkNotNullParameter(epgChannel, "epgChannel");
        Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        i_2 assetStream = i_2.x(() -> findStream(epgAsset));
        final Function1 function1 = new Function1<Stream, m_2>() {
            @Override
            public final m_2 invoke(Stream it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Start time is cut to whole seconds: 90500 ms gives 90. The options start from
                // their defaults (mask 7 covers all three arguments) before start time and entry
                // point are set.
                return callCreateFromStream(PlaybackFactory.INSTANCE, it, epgChannel, context, new PlaybackDataOptions(0L, null, null, 7, null).withStartTime(TimeUnit.MILLISECONDS.toSeconds(startTimeMs)).withEntryPoint(entryPoint), false);
            }
        };
        // Each stream from assetStream goes through function1; the result is checked under the
        // label flatMap.
        i_2 flatMap = assetStream.s(value -> applyMapper(function1, value));
        Intrinsics.checkNotNullExpressionValue(flatMap, "flatMap(...)");
        return flatMap;
    }
}
