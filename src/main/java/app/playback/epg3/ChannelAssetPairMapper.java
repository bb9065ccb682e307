/*
 * Captures one EpgAsset and maps each channel to a Pair of (channel, asset), with the channel as
 * component1, which is the order PlaybackSourceBuilder reads.
 */
package app.playback.epg3;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChannelAssetPairMapper extends Lambda implements Function1 {
    /**
     * Set once per asset in AssetChannelsMapper.invoke, so each instance pairs channels only with
     * that asset.
     */
    final EpgAsset epg;

    ChannelAssetPairMapper(EpgAsset epgAsset) {
        super(1);
        this.epg = epgAsset;
    }

    public final Pair pairWithAsset(EpgChannel channel) {
        return TuplesKt.to(channel, this.epg);
    }

    @Override
    public Object invoke(Object epgChannel) {
        return pairWithAsset((EpgChannel) epgChannel);
    }
}
