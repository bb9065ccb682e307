/*
 * Turns a Teleteka stream chosen by PlaybackResolver into a Maybe of playback data. It captures
 * the entry point, channel and context when built, and each call hands the stream to
 * PlaybackRetryHandler with PlaybackResolver.INSTANCE as the source.
 */
package playback.resolve;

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

final class PlaybackMapper extends Lambda implements Function1 {
    final PlaybackEntryPoint entryPoint;
    final EpgChannel channel;
    final Context context;

    PlaybackMapper(PlaybackEntryPoint entryPoint, EpgChannel epgChannel, Context context) {
        // The value 1 is the arity Kotlin's Lambda expects for a Function1.
        super(1);
        this.entryPoint = entryPoint;
        this.channel = epgChannel;
        this.context = context;
    }

    @Override
    public Object invoke(Object stream) {
        // Throws ClassCastException if the argument is not an EpgEpisodeAsset.Stream.
        return toPlayback((EpgEpisodeAsset.Stream) stream);
    }

    public final MaybeSource toPlayback(final EpgEpisodeAsset.Stream it) {
        Intrinsics.checkNotNullParameter(it, "it");
        PlaybackResolver playbackResolver = PlaybackResolver.INSTANCE;
        EpgChannel channel = this.channel;
        Context context = this.context;
        // A new options object is built on every call, so calls never share options.
        PlaybackDataOptions playbackDataOptions = new PlaybackDataOptions().withEntryPoint(this.entryPoint);
        return PlaybackRetryHandler.retrieveInternalWithDefaults(playbackResolver, it, channel, context, playbackDataOptions, false, 16, null);
    }
}
