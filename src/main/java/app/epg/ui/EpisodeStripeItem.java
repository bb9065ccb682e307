/*
 * A stripe item for an episode asset that also carries a viewed status; its category is always the
 * default one. The constructor with a mask fills defaults by bit: 2 gives EpgChannel.Null, 16
 * forces flagged to true and 32 gives AssetViewedStatus.Null.
 */
package app.epg.ui;

import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.epg.EpgCategory;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.epg.EpgEpisodeAsset;

import app.epg12.ProgramStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeStripeItem extends BaseEpgStripeItem {
    /**
     * The same asset is also passed to the base class; this field keeps its episode type.
     */
    private final EpgEpisodeAsset asset;
    private final AssetViewedStatus viewedStatus;

    public EpgEpisodeAsset getAsset() {
        return this.asset;
    }

    public final AssetViewedStatus getViewedStatus() {
        return this.viewedStatus;
    }

    public EpisodeStripeItem(StripeItemFactory factory, EpgChannel channel, EpgEpisodeAsset asset, ProgramStatus epgType, boolean flagged, AssetViewedStatus viewedStatus, int mask, DefaultConstructorMarker marker) {
        // Example: a mask of 18 (2 | 16) gives a Null channel and flagged true, while the viewed
        // status passed in is kept.
        this(factory, (mask & 2) != 0 ? EpgChannel.Null : channel, asset, epgType, (mask & 16) != 0 ? true : flagged, (mask & 32) != 0 ? AssetViewedStatus.Null : viewedStatus);
    }

    public EpisodeStripeItem(StripeItemFactory factory, EpgChannel channel, EpgEpisodeAsset asset, ProgramStatus epgType, boolean flagged, AssetViewedStatus viewedStatus) {
        super(factory, EpgCategory.Companion.getDefault(), channel, asset, epgType, flagged);
        // These checks run after super(), so a null channel, asset or status is already rejected
        // by the base constructor.
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(asset, "asset");
        Intrinsics.checkNotNullParameter(epgType, "epgType");
        Intrinsics.checkNotNullParameter(viewedStatus, "viewedStatus");
        this.asset = asset;
        this.viewedStatus = viewedStatus;
    }
}
