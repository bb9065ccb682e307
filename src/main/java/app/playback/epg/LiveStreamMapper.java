/*
 * Loads the requested channel and routes it to a playback fragment, bounding the whole chain by a
 * timeout and turning every failure into a fallback fragment. A missing channel becomes
 * EpgChannel.Null, so ChannelRouteMapper still decides the route.
 */
package app.playback.epg;

import app.epg11.EpgChannelLoader;
import com.selnolix.model.epg.EpgChannel;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import handler.scheduler.AppSchedulers;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import observer.PlaybackControlFragment;

final class LiveStreamMapper extends Lambda implements Function1 {

    public static final LiveStreamMapper INSTANCE = new LiveStreamMapper();

    LiveStreamMapper() {
        super(1);
    }

    public final MaybeSource mapStream(PlaybackNavArgs.Epg.Live args) {
        Intrinsics.checkNotNullParameter(args, "args");

        Maybe src = EpgChannelLoader.instance
                .loadChannel(args.getChannelId(), args.getExcludedTypes());

        Maybe channels = src.defaultIfEmpty(EpgChannel.Null);

        Function1 routeFactory = new ChannelRouteMapper(args);

        Maybe mapping = channels.flatMap(channel -> applyChannelMap(routeFactory, channel));

        // The 45-second limit covers both the channel load and any Teleteka EPG lookup, because it
        // wraps the result after flatMap.
        Maybe timed = mapping.timeout(45L, TimeUnit.SECONDS, AppSchedulers.getImmediate());

        Function1 fallback = new TimeoutFallback(args);

        // Any error, including the TimeoutException raised when the limit passes, is replaced by a
        // fragment from TimeoutFallback, so subscribers see no error.
        return timed.onErrorReturn(error -> applyRouteMap(fallback, error));
    }

    @Override
    public Object invoke(Object args) {
        return mapStream((PlaybackNavArgs.Epg.Live) args);
    }

    private static final MaybeSource applyChannelMap(Function1 mapper, Object arg) {
        return (MaybeSource) mapper.invoke(arg);
    }

    private static final PlaybackControlFragment applyRouteMap(Function1 mapper, Object arg) {
        return (PlaybackControlFragment) mapper.invoke(arg);
    }
}
