/*
 * Holds one episode, its viewed status and a hide-duration flag for a stripe. It gives the base
 * rich item a subtitle and bottom text that fall back to the episode's description and footer when
 * none is passed. EpisodeCardViewHolder reads all three getters when it binds.
 */
package app.vod.stripe;

import kotlin.jvm.internal.Intrinsics;

import app.stripe7.RichItem;
import app.stripe7.StripeItemType;

import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.vod.Episode;

public abstract class EpisodeStripeItem extends RichItem {
    private final boolean hideDuration;
    private final Episode episode;
    private final AssetViewedStatus viewedStatus;

    /**
     * Only null triggers the fallback, so an empty subtitle or bottomText is passed on unchanged.
     * factory, episode and status must be non-null.
     */
    public EpisodeStripeItem(StripeItemType factory, Episode episode, AssetViewedStatus status, boolean hideDuration, String subtitle, String bottomText) {
        super(factory, null, null, null, null, subtitle == null ? episode.getDescription() : subtitle,
                bottomText == null ? episode.getFooter() : bottomText, null, null, null, null, null, 3998, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(episode, "episode");
        Intrinsics.checkNotNullParameter(status, "status");
        this.episode = episode;
        this.viewedStatus = status;
        this.hideDuration = hideDuration;
    }

    public final Episode getEpisode() {
        return episode;
    }

    public final AssetViewedStatus getViewedStatus() {
        return viewedStatus;
    }

    public final boolean isHideDuration() {
        return hideDuration;
    }
}
