/*
 * Adapts the ad-popup controller base to EPG playback by reporting the channel of the current
 * EpgBaseAsset as the asset id and an absolute position as the interval. That position is an
 * externally supplied start offset plus the player's current position. setStartOffset must be
 * given a positive value before getIntervalMs returns anything but -1.
 */
package epg.playback;

import kotlin.jvm.internal.Intrinsics;

import ads.popup.AdPopupController;

import com.selnolix.model.epg.EpgBaseAsset;

public final class EpgPositionTracker extends AdPopupController {
    /**
     * -1 means "not set", and getIntervalMs treats any value of zero or below as unavailable.
     */
    private long startOffset = -1;

    public EpgPositionTracker(Callback callback) {
        super(callback, 0L, 0);
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    protected String getAssetId() {
        // The cast assumes the base class holds an EpgBaseAsset; a null asset gives a null id.
        EpgBaseAsset epgAsset = (EpgBaseAsset) getAsset();
        return epgAsset != null ? epgAsset.getChannelId() : null;
    }

    // Start offset plus the current playback position, or -1 when either is unavailable.
    @Override
    protected long getIntervalMs() {
        playback.PlaybackInfo info = getPlaybackInfo();
        if (info != null) {
            // Playback info that reports itself empty counts the same as no info.
            if (!info.isNonEmpty()) {
                info = null;
            }
            if (info != null) {
                Long offset = startOffset;
                // Example: startOffset 1000 and position 250 return 1250; startOffset 0 falls
                // through to -1 even when a position exists.
                if (offset > 0) {
                   offset = startOffset;
                } else {
                    offset = null;
                }

                if (offset != null) {
                    return offset + info.getPosition();
                }
            }
        }

        return -1;
    }

    public final void setStartOffset(long offset) {
        startOffset = offset;
    }
}
