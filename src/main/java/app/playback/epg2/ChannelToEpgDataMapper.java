/*
 * Holds one EpgAsset and joins it with each EpgChannel it receives into an EpgData.
 * AssetToChannelMapper creates one of these per fetched asset and applies it to the looked-up
 * channel.
 */
package app.playback.epg2;

import app.format.BasePlaybackControlViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;

final class ChannelToEpgDataMapper extends Lambda implements Function1 {

    final EpgAsset epg;

    ChannelToEpgDataMapper(EpgAsset asset) {
        super(1);
        this.epg = asset;
    }

    @Override
    public Object invoke(Object epgChannel) {
        return toChannelData((EpgChannel) epgChannel);
    }

    public final BasePlaybackControlViewModel.EpgData toChannelData(EpgChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");

        Object INSTANCE = BasePlaybackControlViewModel.EpgData.Companion;
        EpgAsset epgAsset = this.epg;
        // The captured asset is checked here, so a null asset fails with an exception instead of
        // producing EpgData.
        Intrinsics.checkNotNullExpressionValue(epgAsset, "$epg");
        return new BasePlaybackControlViewModel.EpgData(epgAsset, channel);
    }
}
