/*
 * Turns an archive stream into a playback request, closing over the channel, context, start offset
 * and entry point it is given at construction.
 */
package app.archive;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeSource;

import android.content.Context;

import app.playback22.PlaybackRetryHandler;

import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;
import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;

import java.util.concurrent.TimeUnit;

final class PlaybackStreamMapper extends Lambda implements Function1 {
    final EpgChannel channel;
    final Context context;
    final long offsetMillis;
    final PlaybackEntryPoint entryPoint;

    PlaybackStreamMapper(final EpgChannel channel, final Context context, final long offsetMillis, final PlaybackEntryPoint entryPoint) {
        super(1);
        this.channel = channel;
        this.context = context;
        this.offsetMillis = offsetMillis;
        this.entryPoint = entryPoint;
    }

    @Override
    public Object invoke(final Object value) {
        return toPlayback((EpgEpisodeAsset.Stream) value);
    }


    public final MaybeSource toPlayback(final EpgEpisodeAsset.Stream it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The offset is converted to whole seconds by truncation, so 90500 ms gives a start time
        // of 90. The options also carry the entry point.
        MaybeSource playbackInfo = PlaybackRetryHandler.retrieveInternalWithDefaults(ArchivePlaybackFactory.instance,
                it,
                channel,
                this.context,
                new PlaybackDataOptions().withStartTime(TimeUnit.MILLISECONDS.toSeconds(offsetMillis)).withEntryPoint(entryPoint),
                false, 16, null);
        return playbackInfo;
    }
}
