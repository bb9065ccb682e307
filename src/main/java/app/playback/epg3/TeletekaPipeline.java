/*
 * Builds the controller Maybe for one set of Teleteka nav args. It fetches the EPG asset by id,
 * keeps it only if it has an id, replaces it with its channel paired with the asset, and
 * substitutes an empty pair when any of these steps comes up empty. The pair is then mapped to a
 * controller, and the whole chain is bounded by a timeout. Errors, including that timeout, become
 * a fallback controller, so a missing asset or channel still ends in a controller.
 */
package app.playback.epg3;

import app.epg.EpgManager;

import observer.PlaybackControlFragment;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import handler.scheduler.AppSchedulers;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.concurrent.TimeUnit;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TeletekaPipeline extends Lambda implements Function1 {
    public static final TeletekaPipeline INSTANCE = new TeletekaPipeline();

    TeletekaPipeline() {
        super(1);
    }

    private static final boolean applyPredicate(Function1 function, Object value) {
        return (Boolean) function.invoke(value);
    }

    private static final MaybeSource applyFlatMapper(Function1 function, Object value) {
        return (MaybeSource) function.invoke(value);
    }

    private static final PlaybackControlFragment applyMapper(Function1 function, Object value) {
        return (PlaybackControlFragment) function.invoke(value);
    }

    private static final PlaybackControlFragment applyErrorMapper(Function1 function, Object value) {
        return (PlaybackControlFragment) function.invoke(value);
    }

    @Override
    public Object invoke(Object navArgs) {
        return invoke((PlaybackNavArgs.Epg.Teleteka) navArgs);
    }

    public final MaybeSource invoke(PlaybackNavArgs.Epg.Teleteka teleteka) {
        Maybe fetchEpgById = EpgManager.fetchEpgById(teleteka.getEpgId());
        final Function1 assetAvailabilityPredicate = AssetAvailabilityPredicate.INSTANCE;
        Maybe filtered = fetchEpgById.filter(asset -> applyPredicate(assetAvailabilityPredicate, asset));
        final Function1 assetChannelsMapper = AssetChannelsMapper.INSTANCE;
        Maybe flatMap = filtered.flatMap(asset -> applyFlatMapper(assetChannelsMapper, asset));
        // defaultIfEmpty sends an unknown asset, or a channel that was filtered out, on to
        // buildTeletekaSource as (EpgChannel.empty, empty asset) instead of completing with no
        // controller.
        Maybe withDefault = flatMap.defaultIfEmpty(TuplesKt.to(EpgChannel.empty, EpgAsset.Companion.empty()));
        final Function1 playbackSourceBuilder = new PlaybackSourceBuilder(teleteka);
        Maybe map = withDefault.map(channelAndAsset -> applyMapper(playbackSourceBuilder, channelAndAsset));
        // The timeout covers the fetches and the mapping above it. After 45 seconds without a
        // result it signals TimeoutException, with the timer running on
        // AppSchedulers.getImmediate().
        Maybe withTimeout = map.timeout(45L, TimeUnit.SECONDS, AppSchedulers.getImmediate());
        final Function1 playbackErrorFallback = PlaybackErrorFallback.INSTANCE;
        // onErrorReturn sits after timeout so that the timeout error is also turned into a
        // controller, in this case PlaybackErrorFallback's timeout controller.
        return withTimeout.onErrorReturn(error -> applyErrorMapper(playbackErrorFallback, error));
    }
}
