/*
 * Wraps, as a one-argument function, the step that turns an EPG asset into a playback fragment for
 * a fixed live request and channel. Both are captured at construction. invoke casts its argument
 * to EpgAsset and hands all three to ObroBexRouter.liveAssetRoute, which returns either an entry
 * fragment or an error fragment.
 */
package app.playback.epg;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import observer.PlaybackControlFragment;

final class AssetRouteMapper extends Lambda implements Function1 {

    final PlaybackNavArgs.Epg.Live live;
    final EpgChannel channel;

    AssetRouteMapper(PlaybackNavArgs.Epg.Live live, EpgChannel channel) {
        super(1);
        this.live = live;
        this.channel = channel;
    }

    public final PlaybackControlFragment mapAssetRoute(EpgAsset epg) {

        Intrinsics.checkNotNullParameter(epg, "epg");

        ObroBexRouter router = ObroBexRouter.INSTANCE;
        PlaybackNavArgs.Epg.Live args = live;
        Intrinsics.checkNotNullExpressionValue(args, "$args");

        EpgChannel ch = channel;
        Intrinsics.checkNotNullExpressionValue(ch, "$channel");

        return ObroBexRouter.liveAssetRoute(router, args, ch, epg);
    }

    @Override
    public Object invoke(Object epgAsset) {
        return mapAssetRoute((EpgAsset) epgAsset);
    }
}
