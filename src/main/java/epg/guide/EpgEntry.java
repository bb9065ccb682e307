/*
 * One EPG program entry: an asset with the category and channel it is listed under, plus a live
 * flag. EpgSelection keeps these entries in a flat list and finds them by equals. Here equals is
 * object identity, since the class overrides neither equals nor hashCode.
 */
package epg.guide;

import app.epg12.ProgramStatus;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgCategory;
import com.selnolix.model.epg.EpgChannel;

import kotlin.jvm.internal.Intrinsics;

public class EpgEntry {
    private final EpgCategory category;
    private final EpgChannel channel;
    private final EpgAsset asset;
    private final boolean live;
    private final ProgramStatus liveType;

    public EpgEntry(EpgCategory category, EpgChannel epgChannel, EpgAsset asset, boolean bl) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(epgChannel, "channel");
        Intrinsics.checkNotNullParameter(asset, "epg");
        this.category = category;
        this.channel = epgChannel;
        this.asset = asset;
        this.live = bl;
        // getType returns Live whatever the live flag says, unless a subclass overrides it.
        this.liveType = ProgramStatus.Live;
    }

    public final EpgCategory getCategory() {
        return this.category;
    }

    public final EpgChannel getChannel() {
        return this.channel;
    }

    public final EpgAsset getAsset() {
        return this.asset;
    }

    public ProgramStatus getType() {
        return this.liveType;
    }

    public final boolean isLive() {
        return this.live;
    }
}
