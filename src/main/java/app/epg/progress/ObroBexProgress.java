/*
 * Reads and stores the viewed status of EPG assets in an episode playlist supplied by the caller.
 * To read, it finds the playlist item by asset id and passes that item's status to a helper that
 * builds a Maybe. It passes null when the playlist or the item is missing. To save, it converts
 * the millisecond position and duration to seconds, computes a percentage and replaces the item's
 * status. The singleton holds no state of its own.
 */
package app.epg.progress;

import app.playback.PlaybackTracker;

import io.reactivex.Maybe;

import kotlin.jvm.internal.Intrinsics;

import app.rx2.ObservableUtils;

import app.clock.TimeSync;

import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.epg.episodes.EpgEpisodePlaylistItem;
import com.selnolix.model.Asset;
import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.common.AssetViewedStatusBuilder;
import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgEpisodeAsset;

import java.util.concurrent.TimeUnit;

/**
 * EPG playback progress manager.
 *
 * Reads and updates the viewed status of EPG assets in the local EPG episode playlist.
 */
public final class ObroBexProgress {

    public static final ObroBexProgress INSTANCE = new ObroBexProgress();

    private ObroBexProgress() {
    }

    public final Maybe playbackStatusFor(
            EpgBaseAsset asset,
            EpgEpisodePlaylist episodePlaylist
    ) {
        Intrinsics.checkNotNullParameter(asset, "asset");

        // Stays null when there is no playlist or no item with the asset's id, and null is what
        // reaches valueOrEmpty in those cases.
        AssetViewedStatus status = null;

        if (episodePlaylist != null) {
            EpgEpisodePlaylistItem item = episodePlaylist.getItemById(asset.getId());
            if (item != null) {
                status = item.getViewedStatus();
            }
        }

        Maybe result = ObservableUtils.valueOrEmpty(status);
        Intrinsics.checkNotNullExpressionValue(result, "successIfNotNull(...)");
        return result;
    }

    public final String episodeIdOf(Asset asset) {
        Intrinsics.checkNotNullParameter(asset, "asset");

        EpgEpisodeAsset episode = asset instanceof EpgEpisodeAsset ? (EpgEpisodeAsset) asset : null;
        // Gives null for any asset that is not an EpgEpisodeAsset.
        return episode != null ? episode.getCmsId() : null;
    }

    /**
     * Persist the latest playback viewed status into the local EPG episode playlist.
     * Progress is in %, position and duration are in seconds.
     */
    public final void saveProgress(
            EpgBaseAsset asset,
            EpgEpisodePlaylist episodePlaylist,
            PlaybackTracker.PositionInfo positionInfo
    ) {
        Intrinsics.checkNotNullParameter(asset, "asset");
        Intrinsics.checkNotNullParameter(positionInfo, "positionInfo");

        // With no playlist or no matching item, nothing is built or stored.
        if (episodePlaylist == null) return;

        EpgEpisodePlaylistItem item = episodePlaylist.getItemById(asset.getId());
        if (item == null) return;

        // toSeconds truncates, e.g. 90,999 ms becomes 90 s.
        final long positionSec = TimeUnit.MILLISECONDS.toSeconds(positionInfo.getPosition());
        final long durationSec = TimeUnit.MILLISECONDS.toSeconds(positionInfo.getDuration());
        // A duration under one second (0 to 999 ms) becomes 0 s, which yields progress 0 instead
        // of a division by zero.
        final Long durationSafe = durationSec > 0 ? durationSec : null;
        // Example: position 45,000 ms and duration 180,000 ms give 45 / 180 * 100 = 25.0; the
        // float cast keeps the fraction that integer division would drop.
        final float progress = durationSafe != null ? (float) positionSec / durationSec * 100f : 0f;

        // The stored duration is the raw durationSec, including 0, not durationSafe; the new
        // status replaces whatever the item held.
        final AssetViewedStatus viewedStatus = new AssetViewedStatusBuilder()
                .setAssetId(asset.getId())
                .setPosition(positionSec)
                .setProgress(progress)
                .setDuration(durationSec)
                .build();

        Intrinsics.checkNotNullExpressionValue(viewedStatus, "build(...)");
        item.setViewedStatus(viewedStatus);
    }
}
