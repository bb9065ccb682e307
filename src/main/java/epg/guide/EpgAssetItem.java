package epg.guide;

import app.epg.ui.ProgramStripeItem;
import app.epg.ui.StripeItemFactory;
import app.epg12.ProgramStatus;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgCategory;
import com.selnolix.model.epg.EpgChannel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Program row that can also carry a pending load.
 */
public final class EpgAssetItem extends ProgramStripeItem implements LoadingProvider {
    private final LoadingData loadingData;

    public EpgAssetItem(StripeItemFactory factory, EpgCategory category,
                EpgChannel channel, EpgAsset asset, ProgramStatus program, boolean z,
                long j, LoadingData loadingData) {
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

    /**
     * Bit i of n marks parameter i as omitted.
     */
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
        EpgCategory epgCategory2;
        EpgChannel epgChannel2;
        long l;
        // Bit 2 omits the category, which becomes the default category.
        if ((n & 2) != 0) {
            EpgCategory epgCategory3 = EpgCategory.companion.getDefault();
            epgCategory2 = epgCategory3;
        } else {
            epgCategory2 = epgCategory;
        }
        // Bit 4 omits the channel, which becomes EpgChannel.empty.
        if ((n & 4) != 0) {
            EpgChannel epgChannel3 = EpgChannel.empty;
            Intrinsics.checkNotNullExpressionValue(epgChannel3, "Null");
            epgChannel2 = epgChannel3;
        } else {
            epgChannel2 = epgChannel;
        }
        // Bit 0x40 omits the start time, which becomes 0.
        if ((n & 0x40) != 0) {
            long l2 = 0L;
            l = l2;
        } else {
            l = liveStartTime;
        }
        // Bit 0x80 omits the loading data, which becomes null.
        LoadingData loadingData2 = (n & 0x80) != 0 ? null : loadingData;
        this(stripeItemFactory, epgCategory2, epgChannel2, asset, program_0, isLiveProgram, l, loadingData2);
    }

}
