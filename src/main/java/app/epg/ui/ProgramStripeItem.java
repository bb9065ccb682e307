/*
 * A stripe item for one program asset that EpgItemViewHolder binds. Beyond the base data, it
 * carries a start offset and a recording flag. The constructor with a mask fills defaults by bit:
 * 2 gives the default category, 4 gives EpgChannel.Null, 64 gives a zero offset and 128 gives
 * false for recording.
 */
package app.epg.ui;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgCategory;
import com.selnolix.model.epg.EpgChannel;

import app.epg12.ProgramStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ProgramStripeItem extends BaseEpgStripeItem {
    private final EpgAsset asset;
    /**
     * When true, the channel title also includes the channel id.
     */
    private final boolean recording;
    /**
     * EpgItemViewHolder uses this as the elapsed position for the progress bar; 0 hides the bar.
     */
    private final long startOffset;

    public EpgAsset getAsset() {
        return this.asset;
    }

    public final long getStartOffset() {
        return this.startOffset;
    }

    public final boolean getRecording() {
        return this.recording;
    }

    public ProgramStripeItem(StripeItemFactory factory, EpgCategory category, EpgChannel channel, EpgAsset asset, ProgramStatus epgType, boolean flagged, long startOffset, boolean recording, int mask, DefaultConstructorMarker marker) {
        // The asset, status and flag have no default. Example: a mask of 196 (4 | 64 | 128) gives
        // a Null channel, offset 0 and no recording.
        this(factory, (mask & 2) != 0 ? EpgCategory.Companion.getDefault() : category, (mask & 4) != 0 ? EpgChannel.Null : channel, asset, epgType, flagged, (mask & 64) != 0 ? 0L : startOffset, (mask & 128) != 0 ? false : recording);
    }

    public ProgramStripeItem(StripeItemFactory factory, EpgCategory category, EpgChannel channel, EpgAsset asset, ProgramStatus epgType, boolean flagged, long startOffset, boolean recording) {
        super(factory, category, channel, asset, epgType, flagged);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(asset, "asset");
        Intrinsics.checkNotNullParameter(epgType, "epgType");
        this.asset = asset;
        this.startOffset = startOffset;
        this.recording = recording;
    }
}
