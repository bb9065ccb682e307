/*
 * Maps a settled selected asset to the matching entry of a captured list by asking the view model
 * to search that list with an AssetInRangeFilter built from the asset's own times.
 */
package app.epg3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;

import io.reactivex.MaybeSource;

import com.selnolix.model.epg.EpgAsset;

import java.util.List;

final class SelectedAssetMapper extends Lambda implements Function1 {
    final EpgViewModel viewModel;
    final List assets;

    SelectedAssetMapper(EpgViewModel $receiver, List list) {
        super(1);
        this.viewModel = $receiver;
        this.assets = list;
    }

    @Override
    public Object invoke(Object p1) {
        return filterSelected((EpgAsset) p1);
    }

    public final MaybeSource filterSelected(EpgAsset selected) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        // until makes the end exclusive: start 1000 and end 2000 give 1000..1999. An end at or
        // before the start gives an empty range, so no asset can match.
        LongRange range = RangesKt.until(selected.getRawStartTime(), selected.getRawEndTime());
        EpgViewModel epgViewModel = viewModel;
        List list = assets;
        Intrinsics.checkNotNullExpressionValue(list, "$list");
        return EpgViewModel.findSelectedAsyncStatic(epgViewModel, list, new AssetInRangeFilter(range)).toMaybe();
    }
}
