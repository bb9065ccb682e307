/*
 * Last mapping step of TeletekaPipeline. It unpacks a (channel, asset) pair and passes it,
 * together with the nav args captured at construction, to ObroBexProvider.buildTeletekaSource
 * through its static accessor.
 */
package app.playback.epg3;

import observer.PlaybackControlFragment;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.torrovo.navigation.playback.PlaybackNavArgs;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PlaybackSourceBuilder extends Lambda implements Function1 {
    /**
     * Fixed for one pipeline run, since each call to TeletekaPipeline.invoke creates a new builder
     * for its own args.
     */
    final PlaybackNavArgs.Epg.Teleteka args;

    PlaybackSourceBuilder(PlaybackNavArgs.Epg.Teleteka teleteka) {
        super(1);
        this.args = teleteka;
    }

    @Override
    public Object invoke(Object pair) {
        return buildSource((Pair) pair);
    }

    public final PlaybackControlFragment buildSource(Pair pair) {
        // component1 must be the EpgChannel and component2 the EpgAsset, which is the order used
        // by both ChannelAssetPairMapper and the pipeline's default pair. Swapped elements throw
        // ClassCastException.
        EpgChannel epgChannel = (EpgChannel) pair.component1();
        EpgAsset epgAsset = (EpgAsset) pair.component2();
        ObroBexProvider obroBexProvider = ObroBexProvider.INSTANCE;
        PlaybackNavArgs.Epg.Teleteka teleteka = this.args;
        return ObroBexProvider.accessBuildTeletekaSource(obroBexProvider, teleteka, epgChannel, epgAsset);
    }
}
