/*
 * Caches where each cell of a grid with spanCount cells per line starts: one main-axis offset and
 * one cross-axis offset per position, with -1 meaning not yet computed. getCellBounds fills
 * entries lazily from position 1 up to the requested one, building each from neighbours that are
 * already computed. resize invalidates entries from a given index onward.
 */
package paging.stripe;

import com.selnolix.views.stripe.StripeView;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "NonAtomicOperationOnVolatileField", "MapGetReplaceableByGetOrDefault", "StaticPseudoFunctionalStyleMethod"})
public final class OffsetCache {
    private int[] crossOffsets;
    private int[] mainOffsets;
    private final StripeView stripeView;

    public OffsetCache(StripeView stripeView) {
        Intrinsics.checkNotNullParameter(stripeView, "stripeView");
        this.stripeView = stripeView;
        this.mainOffsets = new int[0];
        this.crossOffsets = new int[0];
    }

    // Default-argument form: mask bit 1 keeps the current length as size, and bit 2 sets from to
    // 0.
    public static void resizeWithDefaults$default(OffsetCache offsetCache, int size, int from, int mask, Object object) {
        if ((mask & 1) != 0) {
            size = offsetCache.mainOffsets.length;
        }
        if ((mask & 2) != 0) {
            from = 0;
        }
        offsetCache.resize(size, from);
    }

    public final Pair getCellBounds(int position) {
        // Growing to the adapter's item count reallocates both arrays, so every cached offset is
        // dropped and recomputed.
        if (this.mainOffsets.length <= position && position < this.stripeView.getAdapter().getItemCount()) {
            OffsetCache.resizeWithDefaults$default(this, this.stripeView.getAdapter().getItemCount(), 0, 2, null);
        }
        int mainOffset = this.mainOffsets[position];
        int crossOffset = this.crossOffsets[position];
        // Only a positive main offset counts as cached; cells on the first line hold 0 and go
        // through the loop, which skips entries already filled.
        if (mainOffset > 0) {
            return TuplesKt.to(mainOffset, crossOffset);
        }
        int spanCount = this.stripeView.getOrientation().getSpanCount();
        int index = 1;
        // Cell 0 is seeded to 0 by resize, so the walk starts at 1 and each step reads only lower
        // indices that are already filled.
        if (1 <= position) {
            // Each offset is built from the cell one line back and the cell before it in the same line.
            while (true) {
                int[] mains = this.mainOffsets;
                if (mains[index] < 0) {
                    int previousLine = index - spanCount;
                    mains[index] = previousLine < 0 ? 0 : mains[previousLine] + this.stripeView.getItemLengthAt(previousLine, true, false);
                    // With spanCount 3, cell 4 takes its main offset from cell 1 plus that cell's
                    // length, and its cross offset from cell 3 plus its thickness; cell 3 starts a
                    // line, so its cross offset is 0.
                    int previousCell = !ModuloUtils.isDivisible(index, spanCount) ? index - 1 : -1;
                    int[] crosses = this.crossOffsets;
                    crosses[index] = previousCell < 0 ? 0 : crosses[previousCell] + this.stripeView.getItemThicknessAt(previousCell, true, false);
                }
                if (index == position) break;
                ++index;
            }
        }
        return TuplesKt.to(this.mainOffsets[position], this.crossOffsets[position]);
    }

    // -1 marks an offset that is not computed yet.
    public final void resize(int size, int from) {
        int[] mains = this.mainOffsets;
        if (mains.length == size) {
            // If the entry at from is already -1, the tail is taken as already invalid and nothing
            // is refilled or re-seeded.
            if (size > 0 && mains[from] == -1) {
                return;
            }
            java.util.Arrays.fill(mains, from, mains.length, -1);
            java.util.Arrays.fill(this.crossOffsets, from, this.crossOffsets.length, -1);
        } else {
            int[] newMains = new int[size];
            for (int i = 0; i < size; ++i) {
                newMains[i] = -1;
            }
            this.mainOffsets = newMains;
            int[] newCrosses = new int[size];
            for (int i = 0; i < size; ++i) {
                newCrosses[i] = -1;
            }
            this.crossOffsets = newCrosses;
        }
        // Resetting from the start re-seeds cell 0 at offset 0, which the walk in getCellBounds
        // relies on.
        if (from == 0) {
            int[] offsets = this.mainOffsets;
            if (offsets.length != 0) {
                offsets[0] = 0;
                this.crossOffsets[0] = 0;
            }
        }
    }
}
