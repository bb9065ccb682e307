/*
 * Routes playback navigation arguments to the fragment that should open for a live EPG request.
 * getSource keeps only live arguments and waits on the playback and channels sources through
 * LiveChannelsMapper. It then loads and routes the channel through LiveStreamMapper. The private
 * builders choose a live-stream fragment, an entry fragment for Teleteka or catch-up programs, or
 * an error fragment keyed by channel id. Static bridge methods take the singleton explicitly, so
 * the sibling function classes can reach the private builders and the inherited sources.
 */
package app.playback.epg;

import accident.view.AccidentType;
import app.epg12.EpgAssetUtils;
import app.playback4.PlaybackArgsBase;
import app.epg.playback5.DalmeZoFragment;
import app.epg.playback6.PlaybackEntryFragment;
import app.rx2.ObservableUtils;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import observer.PlaybackControlFragment;

public final class ObroBexRouter extends PlaybackArgsBase {

    public static final ObroBexRouter INSTANCE = new ObroBexRouter();

    /**
     * Entry points that count as live zapping; liveAsset checks the request's entry point against
     * these singleton instances.
     */
    private static final PlaybackEntryPoint.Epg[] liveEntryPoints = {
            PlaybackEntryPoint.Epg.ChannelList.INSTANCE,
            PlaybackEntryPoint.Epg.QuickZapping.INSTANCE,
            PlaybackEntryPoint.Epg.Digits.INSTANCE
    };

    private ObroBexRouter() {
    }

    /**
     * Builds the fragment for a non-Teleteka channel. Only a channel with an asset id can play;
     * otherwise the error fragment for its id is returned. The error id from the arguments is
     * turned into an accident type here.
     */
    private final PlaybackControlFragment liveEntry(PlaybackNavArgs.Epg.Live args, EpgChannel channel) {

        if (!channel.hasAssetId()) {
            String id = channel.getId();
            Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");

            return errorFragment(id);
        }

        DalmeZoFragment.Companion companion = DalmeZoFragment.Companion;
        PlaybackEntryPoint entryPoint = args.getEntryPoint();
        String channelId = channel.getId();
        Intrinsics.checkNotNullExpressionValue(channelId, "<get-id>(...)");
        return companion.newInstance(
                entryPoint,
                channelId,
                AccidentType.Companion.fromId(args.getErrorId()),
                args.getAdsCounter(),
                args.getAdsDelay(),
                args.getShowEpg(),
                args.getContentType()
        );
    }

    /**
     * Builds the fragment for a Teleteka channel's current program. Both the channel asset id and
     * the program id must exist, and the program must be Teleteka or catch-up. Each failing case
     * returns the same error fragment for the channel id.
     */
    private final PlaybackControlFragment liveAsset(PlaybackNavArgs.Epg.Live args, EpgChannel channel, EpgAsset epg) {

        if (!channel.hasAssetId() || !epg.hasId()) {
            String id = channel.getId();
            Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");

            return errorFragment(id);
        }

        // Example: a QuickZapping entry gets Long.MIN_VALUE as its start position, while any other
        // entry point passes the start position stored in the arguments.
        if (EpgAssetUtils.isTeleteka(epg) || EpgAssetUtils.isCatchUp(epg)) {
            PlaybackEntryPoint entryPoint = args.getEntryPoint();
            // Live entry points start without a stored position
            return PlaybackEntryFragment.Companion.newInstance(
                    entryPoint,
                    epg.getId(),
                    ArraysKt.contains(liveEntryPoints, entryPoint) ? Long.MIN_VALUE
                                                                   : args.getStartPosition(),
                    args.getAdsCounter(),
                    args.getAdsDelay(),
                    args.getShowEpg(),
                    false,
                    args.getContentType()
            );
        } else {
            String id = channel.getId();
            Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");

            return errorFragment(id);
        }
    }

    @Override
    public Maybe getSource(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");

        // When asLive yields no live request, the Maybe is empty and the whole source completes
        // empty.
        Maybe liveSource = ObservableUtils.valueOrEmpty(asLive(args));

        Function1 channelsMapper = LiveChannelsMapper.INSTANCE;

        Maybe channelSource = liveSource.flatMap(liveArgs -> applyFirstMap(channelsMapper, liveArgs));

        Function1 streamMapper = LiveStreamMapper.INSTANCE;

        // Each flatMap runs only after the previous step emits, so routing waits for both the
        // playback and channels sources.
        Maybe result = channelSource.flatMap(liveArgs -> applyMap(streamMapper, liveArgs));
        Intrinsics.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }

    private static final MaybeSource applyFirstMap(
            Function1 mapper,
            Object arg
    ) {
        return (MaybeSource) mapper.invoke(arg);
    }

    private static final MaybeSource applyMap(
            Function1 mapper,
            Object arg
    ) {
        return (MaybeSource) mapper.invoke(arg);
    }

    public static final PlaybackControlFragment liveRoute(
            ObroBexRouter obroBexRouter,
            PlaybackNavArgs.Epg.Live live,
            EpgChannel channel
    ) {
        return obroBexRouter.liveEntry(
                live,
                channel
        );
    }

    public static final PlaybackControlFragment liveAssetRoute(
            ObroBexRouter obroBexRouter,
            PlaybackNavArgs.Epg.Live live,
            EpgChannel channel,
            EpgAsset epg
    ) {
        return obroBexRouter.liveAsset(
                live,
                channel,
                epg
        );
    }

    public static final DalmeZoFragment errorRoute(
            ObroBexRouter obroBexRouter,
            String channelId
    ) {
        return obroBexRouter.errorFragment(channelId);
    }

    public static final DalmeZoFragment timeoutRoute(
            ObroBexRouter obroBexRouter,
            String channelId
    ) {
        return obroBexRouter.timeoutFragment(channelId);
    }

    public static final Maybe getChannelsSource(ObroBexRouter obroBexRouter) {
        return obroBexRouter.channelsSource();
    }

    public static final Maybe getPlaybackSource(ObroBexRouter obroBexRouter) {
        return obroBexRouter.playbackSource();
    }
}
