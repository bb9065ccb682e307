/*
 * Turns one EPG asset into a Maybe of its channel paired with that asset. It fetches the channel
 * by the asset's channel id and drops a channel that ChannelEnabledPredicate rejects. The
 * surviving channel is wrapped into a (channel, asset) Pair by a ChannelAssetPairMapper built for
 * this asset. TeletekaPipeline uses this class as its flatMap step.
 */
package app.playback.epg3;

import app.epg.EpgManager;

import com.selnolix.model.epg.EpgAsset;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AssetChannelsMapper extends Lambda implements Function1 {
    public static final AssetChannelsMapper INSTANCE = new AssetChannelsMapper();

    AssetChannelsMapper() {
        super(1);
    }

    private static final boolean applyPredicate(Function1 function, Object value) {
        return (Boolean) function.invoke(value);
    }

    private static final Pair applyMapper(Function1 function, Object value) {
        return (Pair) function.invoke(value);
    }

    @Override
    public Object invoke(Object epgAsset) {
        return invoke((EpgAsset) epgAsset);
    }

    public final MaybeSource invoke(EpgAsset epgAsset) {
        Maybe fetchChannelById = EpgManager.fetchChannelById(epgAsset.getChannelId());
        final Function1 channelEnabledPredicate = ChannelEnabledPredicate.INSTANCE;
        // If the fetch finds no channel, or the channel has no asset id, this Maybe completes
        // empty. TeletekaPipeline then replaces that empty result with its default pair.
        Maybe filtered = fetchChannelById.filter(obj -> applyPredicate(channelEnabledPredicate, obj));
        final Function1 channelAssetPairMapper = new ChannelAssetPairMapper(epgAsset);
        return filtered.map(obj -> applyMapper(channelAssetPairMapper, obj));
    }
}
