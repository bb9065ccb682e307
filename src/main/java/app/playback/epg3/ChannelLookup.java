/*
 * Maps Teleteka navigation arguments to a Maybe that re-emits the same arguments once the
 * provider's default source and then its fallback source have each produced a value.
 * ObroBexProvider.createSource runs it before TeletekaPipeline.
 */
package app.playback.epg3;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import io.reactivex.MaybeSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChannelLookup extends Lambda implements Function1 {
    public static final ChannelLookup INSTANCE = new ChannelLookup();

    ChannelLookup() {
        super(1);
    }

    private static final PlaybackNavArgs.Epg.Teleteka keepArgs(PlaybackNavArgs.Epg.Teleteka args, Object it) {
        return args;
    }

    private static final MaybeSource switchToFallback(Object it) {
        return ObroBexProvider.accessGetFallbackSource(ObroBexProvider.INSTANCE);
    }

    @Override
    public Object invoke(Object teleteka) {
        return invoke((PlaybackNavArgs.Epg.Teleteka) teleteka);
    }

    public final MaybeSource invoke(final PlaybackNavArgs.Epg.Teleteka args) {
        // The default source's value is discarded when it is flatMapped into the fallback source,
        // and the fallback's value is then discarded by keepArgs. If either source completes
        // empty, no args are emitted and no controller gets built.
        return ObroBexProvider.accessGetDefaultSource(ObroBexProvider.INSTANCE)
                .flatMap(obj -> switchToFallback(obj))
                .map(obj -> keepArgs(args, obj));
    }
}
