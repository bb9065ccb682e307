/*
 * Applies a delayed category focus change by selecting the first entry of the selected category
 * and telling the listener which stripe to focus. It searches the stripe list for the program
 * stripe with that entry's category and asset. Failing that, it uses the first program stripe, or
 * -1 when there is none.
 */
package app.epg2;

import app.epg.ui.ProgramStripeItem;

import com.selnolix.views.stripe.StripeItem;

import epg.guide.EpgEntry;
import epg.guide.EpgSelection;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SelectionUpdater extends Lambda implements Function1 {
    final EpgSelection cml;

    final ChannelListViewModel viewModel;

    SelectionUpdater(EpgSelection cml, ChannelListViewModel viewModel) {
        super(1);
        this.cml = cml;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object value) {
        invoke((List) value);
        return Unit.INSTANCE;
    }

    public final void invoke(List list) {
        // first throws NoSuchElementException when the selected category has no entries.
        EpgEntry epg = (EpgEntry) CollectionsKt.first(cml.getSelectedCategory().getEpgList());
        EpgSelection selection = cml;
        selection.selectEpg(epg);
        Intrinsics.checkNotNull(list);
        Iterator iterator = list.iterator();
        int position = 0;
        int index = 0;
        int firstProgramIndex;
        // Look for the stripe of the selected entry
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Reset on each pass; it stays -1 unless the fallback loop finds a program stripe.
            firstProgramIndex = -1;
            if (!hasNext) {
                index = -1;
                break;
            }
            StripeItem stripe = (StripeItem) iterator.next();
            if (stripe instanceof ProgramStripeItem) {
                ProgramStripeItem programStripe = (ProgramStripeItem) stripe;
                // Example: for stripes [program A, separator, program B] with B as the target, the
                // loop stops with index 2.
                if (Intrinsics.areEqual(programStripe.getCategory(), epg.getCategory()) && Intrinsics.areEqual(programStripe.getAsset(), epg.getAsset())) {
                    break;
                }
            }
            index++;
        }

        // Otherwise fall back to the first program stripe
        if (index < 0) {
            // position counts every stripe, so the fallback index is a position in the full list.
            for (StripeItem stripe : (List<StripeItem>) list) {
                if (stripe instanceof ProgramStripeItem) {
                    firstProgramIndex = position;
                    break;
                }
                position++;
            }
            index = firstProgramIndex;
        }

        // The listener is weakly held; if it is gone, the computed index is dropped.
        Reference reference = viewModel.getListenerRef();
        if (reference != null) {
            ChannelListViewModel.ChannelListCallbacks callbacks = (ChannelListViewModel.ChannelListCallbacks) reference.get();
            if (callbacks != null) {
                callbacks.onEpgChannelFocused(index);
            }
        }
    }
}
