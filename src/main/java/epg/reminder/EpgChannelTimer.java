/*
 * Ad popup controller whose interval comes from its current EPG channel. A channel with an asset
 * id yields EpgChannelTiming's interval, and anything else yields -1. State is reset whenever a
 * non-empty asset id arrives.
 */
package epg.reminder;

import ads.popup.AdPopupController;

import com.selnolix.model.epg.EpgChannel;

import timing.EpgChannelTiming;

public final class EpgChannelTimer extends AdPopupController {
    public EpgChannelTimer(AdPopupController.Callback callback) {
        // the remaining constructor arguments take their defaults
        super(callback, 0L, 0, 6, null);
    }

    @Override
    protected long getIntervalMs() {
        // The cast is unchecked, so an asset of another type throws ClassCastException here.
        EpgChannel channel = (EpgChannel) getAsset();
        if (channel != null) {
            if (!channel.hasAssetId()) {
                channel = null;
            }
            if (channel != null) {
                return EpgChannelTiming.getIntervalMs(channel);
            }
        }
        // This sentinel covers both a missing asset and a channel without an asset id.
        return -1;
    }

    @Override
    protected void onAssetIdChanged(String assetId, String previousAssetId) {
        super.onAssetIdChanged(assetId, previousAssetId);
        if (assetId != null) {
            if (assetId.length() != 0) {
                resetState();
            }
        }
    }
}
