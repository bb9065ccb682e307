/*
 * Singleton ControllerResolver that builds the playback controller for Teleteka EPG navigation as
 * an RxJava Maybe. createSource wraps the base source for the nav args as a Maybe, gates it
 * through ChannelLookup, then runs TeletekaPipeline, which fetches the asset and channel and calls
 * back into buildTeletekaSource. The pipeline classes are separate singletons that reach this
 * object's private and inherited members only through the static access methods. Every one of
 * those methods is passed INSTANCE, so all controllers come from this single object.
 */
package app.playback.epg3;

import app.epg12.EpgAssetUtils;

import observer.PlaybackControlFragment;

import app.epg.playback6.PlaybackEntryFragment;
import app.playback2.ControllerResolver;

import app.rx2.ObservableUtils;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import kotlin.jvm.functions.Function1;

public final class ObroBexProvider extends ControllerResolver {
    public static final ObroBexProvider INSTANCE = new ObroBexProvider();

    private ObroBexProvider() {
    }

    // Accessors used by the pipeline classes to reach private and inherited members.
    public static final PlaybackControlFragment accessBuildTeletekaSource(ObroBexProvider provider, PlaybackNavArgs.Epg.Teleteka args, EpgChannel channel, EpgAsset epg) {
        return provider.buildTeletekaSource(args, channel, epg);
    }

    public static final Maybe accessGetFallbackSource(ObroBexProvider provider) {
        return provider.getFallbackSource();
    }

    public static final Maybe accessGetDefaultSource(ObroBexProvider provider) {
        return provider.getDefaultSource();
    }

    @Override
    public Maybe createSource(PlaybackNavArgs args) {
        Maybe valueOrEmpty = ObservableUtils.valueOrEmpty(baseSource(args));
        final Function1 channelLookup = ChannelLookup.INSTANCE;
        Maybe teletekaSource = valueOrEmpty.flatMap(teletekaArgs -> applyMapper(channelLookup, teletekaArgs));
        final Function1 teletekaPipeline = TeletekaPipeline.INSTANCE;
        return teletekaSource.flatMap(teletekaArgs -> applyFlatMapper(teletekaPipeline, teletekaArgs));
    }

    private final PlaybackControlFragment buildTeletekaSource(PlaybackNavArgs.Epg.Teleteka args, EpgChannel channel, EpgAsset epg) {
        // Each of three cases yields a no-data source keyed by the channel id: the channel has no
        // asset id, the asset has no id, or the asset is neither a series nor an episode. Only
        // assets that pass all three checks get an entry fragment.
        if (!channel.hasAssetId() || !epg.hasId() || (!EpgAssetUtils.isSeries(epg) && !EpgAssetUtils.isEpisode(epg))) {
            String id = channel.getId();
            return createNoDataSource(id);
        }
        // Non-Teleteka channels get the same entry fragment but with the completed flag forced to
        // false. Only Teleteka channels pass args.getCompleted() through.
        if (channel.getType() != ChannelType.Teleteka) {
            return PlaybackEntryFragment.Companion.newInstance(args.getEntryPoint(), epg.getId(), args.getStartPosition(), args.getAdsCounter(), args.getAdsDelay(), args.getShowEpg(), false, args.getContentType());
        }
        return PlaybackEntryFragment.Companion.newInstance(args.getEntryPoint(), epg.getId(), args.getStartPosition(), args.getAdsCounter(), args.getAdsDelay(), args.getShowEpg(), args.getCompleted(), args.getContentType());
    }

    /**
     * Both helpers cast the function's result to MaybeSource for use inside flatMap lambdas. A
     * function that returns another type throws ClassCastException at that point.
     */
    private static final MaybeSource applyFlatMapper(Function1 function, Object value) {
        return (MaybeSource) function.invoke(value);
    }

    private static final MaybeSource applyMapper(Function1 function, Object value) {
        return (MaybeSource) function.invoke(value);
    }
}
