/*
 * Loads live playback for a channel from its first active stream, handing that stream and the
 * entry point to the shared retrieval in PlaybackRetryHandler. load wraps the stream lookup in a
 * Maybe, and StreamMapper builds the PlaybackDataOptions and delegates. The singleton loader
 * passes itself as the playback source.
 */
package dalmezo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import android.content.Context;

import app.playback22.PlaybackRetryHandler;
import app.playback22.StreamPlaybackSource;

import com.selnolix.model.common.ActiveStreamsKt;
import com.selnolix.model.common.Stream;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;

public final class DalmeZoLoader extends StreamPlaybackSource {
    /**
     * Single shared loader, since the constructor is private.
     */
    public static final DalmeZoLoader instance = new DalmeZoLoader();

    private DalmeZoLoader() {
    }

    public final Maybe load(EpgChannel epgChannel, PlaybackEntryPoint entryPoint, Context context) {
        Intrinsics.checkNotNullParameter(epgChannel, "epgChannel");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        // If the lookup returns null, fromCallable completes empty and no retrieval is attempted.
        Maybe streamSource = Maybe.fromCallable(() -> streamOf(epgChannel));
        // context is not null-checked here and reaches the retrieval as given.
        Function1 mapper = new StreamMapper(entryPoint, epgChannel, context);
        Maybe flatMap = streamSource.flatMap(o -> mapStream(mapper, o));
        Intrinsics.checkNotNullExpressionValue(flatMap, "flatMap(...)");
        return flatMap;
    }

    private static final Stream streamOf(EpgChannel epgChannel) {
        Intrinsics.checkNotNullParameter(epgChannel, "$epgChannel");
        return ActiveStreamsKt.firstActiveStreamOfChannel(epgChannel);
    }

    private static final MaybeSource mapStream(Function1 tmp, Object p0) {
        Intrinsics.checkNotNullParameter(tmp, "$tmp0");
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (MaybeSource) tmp.invoke(p0);
    }

    static final class StreamMapper extends Lambda implements Function1 {
        final PlaybackEntryPoint entryPoint;
        final EpgChannel channel;
        final Context context;

        StreamMapper(PlaybackEntryPoint entryPoint, EpgChannel channel, Context context) {
            super(1);
            this.entryPoint = entryPoint;
            this.channel = channel;
            this.context = context;
        }

        @Override
        public Object invoke(Object o) {
            return toPlayback((Stream) o);
        }

        public final MaybeSource toPlayback(Stream stream) {
            Intrinsics.checkNotNullParameter(stream, "it");
            DalmeZoLoader dalmeZoLoader = DalmeZoLoader.instance;
            // PlaybackDataOptions gets only the entry point, because mask 3 leaves its first two
            // arguments at their defaults. Mask 16 likewise sets the fifth retrieval argument to
            // its default, so the false passed before it is not the value used.
            return PlaybackRetryHandler.retrieveInternalWithDefaults$default(dalmeZoLoader, stream, this.channel, this.context, new PlaybackDataOptions(0, null, this.entryPoint, 3, (DefaultConstructorMarker) null), false, 16, (Object) null);
        }
    }
}
