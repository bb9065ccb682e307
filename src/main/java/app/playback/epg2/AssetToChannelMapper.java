/*
 * Turns one EpgAsset into a Maybe of EpgData. It looks up the asset's channel through EpgManager
 * and joins the found channel with the asset via ChannelToEpgDataMapper. RetryStreamBuilder
 * flatMaps each fetched asset through the shared INSTANCE.
 */
package app.playback.epg2;

import app.format.BasePlaybackControlViewModel;

import app.epg.EpgManager;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import com.selnolix.model.epg.EpgAsset;

final class AssetToChannelMapper extends Lambda implements Function1 {

    public static final AssetToChannelMapper INSTANCE = new AssetToChannelMapper();

    AssetToChannelMapper() {
        super(1);
    }

    private static final BasePlaybackControlViewModel.EpgData mapChannel(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (BasePlaybackControlViewModel.EpgData) function.invoke(value);
    }

    @Override
    public Object invoke(Object epgAsset) {
        return mapToChannels((EpgAsset) epgAsset);
    }

    public final MaybeSource mapToChannels(EpgAsset epg) {
        Intrinsics.checkNotNullParameter(epg, "epg");
        // If no channel is found, this Maybe completes empty, which ends the retry chain for that
        // asset without a value.
        Maybe channels = EpgManager.fetchChannelById(epg.getChannelId());
        Function1 toEpgData = new ChannelToEpgDataMapper(epg);
        return channels.map(value -> mapChannel(toEpgData, value));
    }
}
