/*
 * Predicate over a mixed list of stripe items that checks whether the loaded programs already
 * cover a captured time window. It looks only at ProgramStripeItem entries and uses list position
 * rather than sorting.
 */
package app.epg3;

import app.epg.ui.ProgramStripeItem;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgBaseAsset;

import java.util.ArrayList;
import java.util.List;

final class HasFirstLastAsset extends Lambda implements Function1 {
    final long rangeStart;
    final long rangeEnd;

    HasFirstLastAsset(long $rangeStart, long $rangeEnd) {
        super(1);
        this.rangeStart = $rangeStart;
        this.rangeEnd = $rangeEnd;
    }

    @Override
    public Object invoke(Object p1) {
        return isCoveringRange((List) p1);
    }

    // True when the program items span from at most rangeStart to at least rangeEnd.
    public final Boolean isCoveringRange(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Other stripe item kinds are dropped, so a list without program items yields false.
        List stripes = new ArrayList();
        for (Object element : it) {
            if (element instanceof ProgramStripeItem) {
                stripes.add(element);
            }
        }
        ProgramStripeItem firstItem = (ProgramStripeItem) CollectionsKt.firstOrNull(stripes);
        if (firstItem != null) {
            EpgBaseAsset firstAsset = firstItem.getAsset();
            if (firstAsset != null) {
                long firstAssetStart = firstAsset.getRawStartTime();
                // Position, not time, picks the end item, so the result depends on the list being
                // in time order. stripes is non-empty here, so last cannot throw.
                ProgramStripeItem lastItem = (ProgramStripeItem) CollectionsKt.last(stripes);
                if (lastItem != null) {
                    EpgBaseAsset lastAsset = lastItem.getAsset();
                    if (lastAsset != null) {
                        long lastAssetEnd = lastAsset.getRawEndTime();
                        // Example: window 1000 to 5000, first program starting at 900 and last
                        // ending at 5200 gives true; a last end of 4999 gives false.
                        return firstAssetStart <= this.rangeStart && lastAssetEnd >= this.rangeEnd;
                    }
                }
                return false;
            }
        }
        return false;
    }
}
