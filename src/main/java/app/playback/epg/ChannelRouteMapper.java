/*
 * Turns a loaded channel into a Maybe of the playback fragment to show for a live request.
 * Teleteka channels go through an EPG lookup first, so routing can use the current program. Every
 * other type routes straight from the channel.
 */
package app.playback.epg;

import app.rx2.ObservableUtils;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import observer.PlaybackControlFragment;

final class ChannelRouteMapper extends Lambda implements Function1 {

    final PlaybackNavArgs.Epg.Live live;

    ChannelRouteMapper(PlaybackNavArgs.Epg.Live live) {
        super(1);
        this.live = live;
    }

    public final MaybeSource mapChannel(EpgChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");

        ChannelType type = channel.getType();
        if (type == ChannelType.Teleteka) {
            // A channel without an asset id becomes an empty Maybe, which skips the lookup and
            // lands on the empty-asset default below.
            Maybe base = ObservableUtils.valueOrEmpty(channel.hasAssetId() ? channel : null);

            Function1 lookup = new TeletekaLookup(channel);

            Maybe mapping = base.flatMap(assetChannel -> applyTeleteka(lookup, assetChannel));

            // The default keeps the Maybe from completing empty on success, so AssetRouteMapper
            // still runs and can return an error fragment instead of nothing.
            Maybe fallback = mapping.defaultIfEmpty(EpgAsset.Companion.empty());
            Function1 routeFactory = new AssetRouteMapper(live, channel);
            return fallback.map(asset -> applyAssetRoute(routeFactory, asset));

        }

        ObroBexRouter obroBexRouter = ObroBexRouter.INSTANCE;
        PlaybackNavArgs.Epg.Live args = live;
        Intrinsics.checkNotNullExpressionValue(args, "$args");
        // Wrapped in just, so this branch emits exactly one fragment.
        return Maybe.just(ObroBexRouter.liveRoute(obroBexRouter, args, channel));
    }

    @Override
    public Object invoke(Object channel) {
        return mapChannel((EpgChannel) channel);
    }

    private static final MaybeSource applyTeleteka(Function1 mapper, Object arg) {
        return (MaybeSource) mapper.invoke(arg);
    }

    private static final PlaybackControlFragment applyAssetRoute(Function1 mapper, Object arg) {
        return (PlaybackControlFragment) mapper.invoke(arg);
    }
}
