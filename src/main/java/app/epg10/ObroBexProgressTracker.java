/*
 * Tracks playback progress for EPG channels. Saving progress only checks its arguments for null,
 * and the viewed status is always an empty Maybe. The current position is looked up from
 * EpgChannelPositions.
 */
package app.epg10;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;

import app.epg.EpgChannelPositions;
import app.playback.PlaybackProgressTracker;
import app.playback.PlaybackTracker;

import com.selnolix.model.Asset;
import com.selnolix.model.epg.EpgChannel;

public final class ObroBexProgressTracker extends PlaybackProgressTracker {
    /**
     * The save path ends here. Both arguments are checked for null and nothing is stored.
     */
    protected void onAssetPositionInfo(EpgChannel epgChannel, PlaybackTracker.PositionInfo positionInfo) {
        Intrinsics.checkNotNullParameter(epgChannel, "asset");
        Intrinsics.checkNotNullParameter(positionInfo, "positionInfo");
    }

    protected Maybe emptyPlaybackInfo(EpgChannel epgChannel) {
        Intrinsics.checkNotNullParameter(epgChannel, "asset");
        Maybe empty = Maybe.empty();
        Intrinsics.checkNotNullExpressionValue(empty, "empty(...)");
        return empty;
    }

    @Override
    public long getCurrentPosition() {
        // The cast throws for any asset that is not an EpgChannel. The result is -1 when there is
        // no asset or the channel has no asset ID; otherwise it is the position
        // EpgChannelPositions returns for that channel.
        EpgChannel epgChannel = (EpgChannel) getAsset();
        long position = -1;
        if (epgChannel != null) {
            EpgChannel channelWithId = epgChannel.hasAssetId() ? epgChannel : null;
            if (channelWithId != null) {
                position = EpgChannelPositions.positionOf(channelWithId);
            }
        }
        return position;
    }

    @Override
    public void onSaveProgress(Asset asset, PlaybackTracker.PositionInfo positionInfo) {
        onAssetPositionInfo((EpgChannel) asset, positionInfo);
    }

    @Override
    public Maybe observeViewedStatus(Asset asset) {
        return emptyPlaybackInfo((EpgChannel) asset);
    }
}
