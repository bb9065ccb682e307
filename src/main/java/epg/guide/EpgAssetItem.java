/*
 * A program stripe item that also carries optional LoadingData. Code working through
 * LoadingProvider can read the loading state from it just as from LoadingItem. The second
 * constructor fills left-out arguments according to a bit mask and forwards to the first.
 */
package epg.guide;

import app.epg.ui.ProgramStripeItem;
import app.epg.ui.StripeItemFactory;
import app.epg12.ProgramStatus;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgCategory;
import com.selnolix.model.epg.EpgChannel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpgAssetItem extends ProgramStripeItem implements LoadingProvider {
    private final LoadingData loadingData;

    public EpgAssetItem(StripeItemFactory factory, EpgCategory category,
                EpgChannel channel, EpgAsset asset, ProgramStatus program, boolean z,
                long j, LoadingData loadingData) {
        // The parameter checks run only after super, since Java requires the super call to come
        // first.
        super(factory, category, channel, asset, program, z, j, false, 128, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(asset, "asset");
        Intrinsics.checkNotNullParameter(program, "epgType");
        this.loadingData = loadingData;
    }

    @Override
    public LoadingData getLoadingData() {
        return this.loadingData;
    }

    public EpgAssetItem(
            StripeItemFactory stripeItemFactory,
            EpgCategory epgCategory,
            EpgChannel epgChannel,
            EpgAsset asset,
            ProgramStatus program_0,
            boolean isLiveProgram,
            long liveStartTime,
            LoadingData loadingData,
            int n,
            DefaultConstructorMarker defaultConstructorMarker) {
        // Bits in n choose defaults: 0x2 the default category, 0x4 the empty channel, 0x40 a start
        // time of 0 and 0x80 no loading data. The other arguments pass through unchanged.
        this(stripeItemFactory,
                (n & 2) != 0 ? EpgCategory.companion.getDefault() : epgCategory,
                (n & 4) != 0 ? emptyChannel() : epgChannel,
                asset, program_0, isLiveProgram,
                (n & 0x40) != 0 ? 0L : liveStartTime,
                (n & 0x80) != 0 ? null : loadingData);
    }

    /**
     * Fails with an exception if EpgChannel.empty is null, rather than passing null on.
     */
    private static EpgChannel emptyChannel() {
        EpgChannel epgChannel3 = EpgChannel.empty;
        Intrinsics.checkNotNullExpressionValue(epgChannel3, "Null");
        return epgChannel3;
    }

}
