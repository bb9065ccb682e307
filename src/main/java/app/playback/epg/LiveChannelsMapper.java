/*
 * Gates a live request on the playback source and then the channels source, each of which must
 * produce a value. Each step discards what it received, so the original arguments come out
 * unchanged. If either source completes empty, the whole Maybe is empty and later routing never
 * runs.
 */
package app.playback.epg;

import com.torrovo.navigation.playback.PlaybackNavArgs;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LiveChannelsMapper extends Lambda implements Function1 {

    public static final LiveChannelsMapper INSTANCE = new LiveChannelsMapper();

    LiveChannelsMapper() {
        super(1);
    }

    public final MaybeSource mapChannels(PlaybackNavArgs.Epg.Live args) {
        Intrinsics.checkNotNullParameter(args, "args");

        Maybe playback = ObroBexRouter.getPlaybackSource(ObroBexRouter.INSTANCE);

        Maybe channels = playback.flatMap(o -> toChannels(o));

        return channels.map(o -> keepArgs(args, o));
    }

    /**
     * The playback value is unused; it only orders the channels fetch after the playback source
     * emits.
     */
    private static final MaybeSource toChannels(Object playbackService) {
        return ObroBexRouter.getChannelsSource(ObroBexRouter.INSTANCE);
    }

    private static final PlaybackNavArgs.Epg.Live keepArgs(
            PlaybackNavArgs.Epg.Live args,
            Object ignored
    ) {
        return args;
    }

    @Override
    public Object invoke(Object playbackService) {
        return mapChannels((PlaybackNavArgs.Epg.Live) playbackService);
    }
}
