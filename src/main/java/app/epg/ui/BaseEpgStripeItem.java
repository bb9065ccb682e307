/*
 * Holds the EPG data that all stripe items here share: a category, a channel, an asset, a flag and
 * a program status. The constructor checks each reference argument for null, so a subclass can
 * never hold a null in these fields. The status is the only mutable part, and setting it asks the
 * inherited invalidate() to refresh the item.
 */
package app.epg.ui;

import com.selnolix.model.epg.EpgBaseAsset;
import com.selnolix.model.epg.EpgCategory;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.views.stripe.StripeItem;

import app.epg12.ProgramStatus;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseEpgStripeItem extends StripeItem {
    private final EpgCategory category;
    private final EpgChannel channel;
    /**
     * Has no getter here; subclasses pass the same asset up and keep their own typed copy.
     */
    private final EpgBaseAsset asset;
    private final boolean flagged;
    private ProgramStatus epgType;

    public BaseEpgStripeItem(StripeItemFactory factory, EpgCategory category, EpgChannel channel, EpgBaseAsset asset, ProgramStatus epgType, boolean flagged) {
        super(factory);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(asset, "asset");
        Intrinsics.checkNotNullParameter(epgType, "epgType");
        this.category = category;
        this.channel = channel;
        this.asset = asset;
        this.flagged = flagged;
        this.epgType = epgType;
    }

    public final EpgCategory getCategory() {
        return this.category;
    }

    public final EpgChannel getChannel() {
        return this.channel;
    }

    public final boolean getFlagged() {
        return this.flagged;
    }

    /**
     * Returns the same field as getFlagged(); both exist so either accessor can be used.
     */
    public final boolean isFlagged() {
        return this.flagged;
    }

    public final ProgramStatus getEpgType() {
        return this.epgType;
    }

    /**
     * A null value is rejected under the parameter name "value". The field is assigned before
     * invalidate() runs, so the refresh already sees the new status.
     */
    public final void setEpgType(ProgramStatus epgType) {
        Intrinsics.checkNotNullParameter(epgType, "value");
        this.epgType = epgType;
        invalidate();
    }
}
