package app.epg12;

import app.clock.TimeSync;
import app.epg.catchup.CatchupChecks;
import app.epg.catchup.CatchupState;
import app.streamsettings.SubscriptionSettingsCache;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgChannel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.TimeUnit;

public abstract class EpgAssetUtils {
    /**
     * 60,000 ms, used as a one-minute tolerance around programme times.
     */
    private static final long MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1L);

    public static final boolean isArchivable(@Nullable EpgBaseAsset asset) {
        return asset != null && asset.hasId() && asset.getExtra().hasTeletekaId();
    }

    // Current time plus one minute, or Long.MAX_VALUE when the asset has already ended by then
    public static final long getArchiveCutoff(@Nullable EpgBaseAsset asset) {
        long cutoff = TimeSync.Companion.getInstance().getCurrentTime() + MINUTE_MILLIS;
        // Null, id-less and stubbed assets also give Long.MAX_VALUE. With now at 1,000,000 the
        // cutoff is 1,060,000, so an asset ending at 1,050,000 yields Long.MAX_VALUE.
        return asset == null || !asset.hasId() || asset.isStubbed() || !(asset.getRawEndTime() > cutoff) ? Long.MAX_VALUE : cutoff;
    }

    public static final boolean isRestartable(@Nullable EpgBaseAsset asset) {
        return asset != null && CatchupChecks.isRestartable(asset);
    }

    public static final boolean isChannelCatchup(@Nullable EpgChannel channel) {
        return channel != null && CatchupChecks.isChannelCatchup(channel);
    }

    public static final boolean isCatchupSupported(@Nullable EpgBaseAsset asset) {
        return asset != null && CatchupChecks.isArchiveAvailable(asset);
    }

    public static final boolean isIdentified(@Nullable EpgBaseAsset asset) {
        return asset != null && asset.hasId();
    }

    public static final boolean canPlayFromStart(@Nullable EpgBaseAsset asset) {
        boolean result = isArchivable(asset);
        if (result) {
            // Start may be at most one minute ahead: a start 30 s away passes, one 90 s away
            // fails. The subscription setting must also be enabled and the catch-up state must not
            // be NONE.
            result = asset != null && !asset.isStubbed() && !(asset.getStartTime() - MINUTE_MILLIS > TimeSync.Companion.getInstance().getCurrentTime()) && SubscriptionSettingsCache.Companion.getInstance().isEnabled() && CatchupChecks.getCatchupState(asset) != CatchupState.NONE;
        }

        return result;
    }

    public static final boolean isAiringNow(@Nullable EpgBaseAsset asset) {
        boolean airing;
        if (!isArchivable(asset)) {
            airing = false;
        } else {
            // Cannot fail here, because isArchivable already returned false for null.
            Intrinsics.checkNotNull(asset);
            long start = asset.getAdjustedStart();
            long end = asset.getAdjustedEnd() + MINUTE_MILLIS;
            long now = TimeSync.Companion.getInstance().getCurrentTime();
            // The window is widened by a minute at both ends. It runs from start minus 1 min
            // inclusive to end plus 1 min exclusive.
            airing = start - MINUTE_MILLIS <= now && now < end;
        }

        return airing;
    }

    // The checks the playback items and routers call by name.

    /** Now (synced) lies within the programme's time-shifted times. */
    public static final boolean isOnAir(@Nullable EpgBaseAsset asset) {
        if (asset == null || !asset.hasId()) {
            return false;
        }
        long now = TimeSync.Companion.getInstance().getCurrentTime();
        return asset.getAdjustedStart() <= now && now < asset.getAdjustedEnd();
    }

    public static final boolean isAiring(@Nullable EpgBaseAsset asset) {
        return isOnAir(asset);
    }

    /** Teleteka channels have no live stream. */
    public static final boolean isLiveAllowed(@Nullable EpgBaseAsset asset) {
        return asset != null && asset.getChannelType() != ChannelType.Teleteka;
    }

    public static final boolean isLiveAsset(@Nullable EpgBaseAsset asset) {
        return isOnAir(asset) && isLiveAllowed(asset);
    }

    public static final boolean isPlayableAsset(@Nullable EpgBaseAsset asset) {
        return isLiveAsset(asset);
    }

    public static final boolean hasValidTimes(@Nullable EpgBaseAsset asset) {
        return asset != null && asset.getStartTime() > 0 && asset.getEndTime() > asset.getStartTime();
    }

    /** The programme plays through Teleteka (it carries a Teleteka id). */
    public static final boolean isTeleteka(@Nullable EpgBaseAsset asset) {
        return isArchivable(asset);
    }

    public static final boolean hasTeleteka(@Nullable EpgBaseAsset asset) {
        return isTeleteka(asset);
    }

    /** Teleteka playback also needs the subscription's Teleteka setting. */
    public static final boolean isTeletekaPlayable(@Nullable EpgBaseAsset asset) {
        return isTeleteka(asset) && SubscriptionSettingsCache.Companion.getInstance().isEnabled();
    }

    public static final boolean isArchive(@Nullable EpgBaseAsset asset) {
        return isCatchupSupported(asset);
    }

    public static final boolean isCatchUp(@Nullable EpgBaseAsset asset) {
        return isCatchupSupported(asset);
    }

    public static final boolean hasArchive(@Nullable EpgBaseAsset asset) {
        return isCatchupSupported(asset);
    }

    /** Teleteka's start over (ObroBexItem's first case); the archive's is the restartable catch-up state. */
    public static final boolean isStartOverAvailable(@Nullable EpgBaseAsset asset) {
        return canPlayFromStart(asset);
    }

    /** A tag "teleteka", or "teleteka|" and the channel's flag as the archive player saves it (its progress is kept under "teleteka"). */
    public static final boolean isTeletekaTag(@Nullable String tag) {
        return tag != null && (tag + "|").startsWith("teleteka|");
    }

    /** Teleteka view states do not count for live playback. */
    public static final boolean isIgnoredTag(@Nullable String tag) {
        return isTeletekaTag(tag);
    }

    public static final boolean isTeletekaChannel(@Nullable String channelId) {
        boolean teleteka;
        if (channelId != null) {
            // Case-insensitive substring match, so "MyTELETEKA2" also counts. A null id is false.
            teleteka = StringsKt.contains((CharSequence)channelId, (CharSequence)"teleteka", true);
        } else {
            teleteka = false;
        }

        return teleteka;
    }

    /** On air now, as the live checks see it. */
    public static final boolean isLiveBroadcast(@Nullable EpgBaseAsset asset) {
        return isOnAir(asset);
    }

    /** The programme's channel has a live stream. */
    public static final boolean hasLiveStream(@Nullable EpgBaseAsset asset) {
        return isLiveAllowed(asset);
    }

    /** Where playback of the programme starts (its time-shifted start); Long.MAX_VALUE when unknown. */
    public static final long getStartMillis(@Nullable EpgBaseAsset asset) {
        return asset == null || !asset.hasId() || asset.isStubbed() ? Long.MAX_VALUE : asset.getAdjustedStart();
    }

    /** The time-shifted end of the programme. */
    public static final long endOf(@Nullable EpgBaseAsset asset) {
        return asset == null ? 0L : asset.getAdjustedEnd();
    }

    /** A programme that can be played from a recording: Teleteka or the archive. */
    public static final boolean isSupported(@Nullable EpgBaseAsset asset) {
        return isTeleteka(asset) || isCatchUp(asset);
    }

    /** A recorded programme, played again rather than live. */
    public static final boolean isReplayable(@Nullable EpgBaseAsset asset) {
        return isSupported(asset) && !isLiveAsset(asset);
    }

    /** A placeholder of an archive day without programmes (the archive stubs). */
    public static final boolean isSpecialAsset(@Nullable EpgBaseAsset asset) {
        return asset != null && asset.isStubbed();
    }

    /** Part of a series: it names its series. */
    public static final boolean isSeries(@Nullable EpgBaseAsset asset) {
        return asset != null && !asset.getSeriesName().isEmpty();
    }

    /** An episode: it carries a season or episode number. */
    public static final boolean isEpisode(@Nullable EpgBaseAsset asset) {
        return asset != null && (asset.getEpisode() > 0 || asset.getSeason() > 0);
    }

    /** An episode Teleteka can play: known, with the subscription's Teleteka on. */
    public static final boolean isTeletekaAvailable(@Nullable EpgBaseAsset asset) {
        return asset != null && asset.hasId() && SubscriptionSettingsCache.Companion.getInstance().isEnabled();
    }

    /** An episode still kept in the archive. */
    public static final boolean isArchiveAvailable(@Nullable EpgBaseAsset asset) {
        return isCatchupSupported(asset);
    }
}
