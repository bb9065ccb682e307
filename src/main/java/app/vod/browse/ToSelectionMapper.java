/*
 * A Kotlin lambda holding a VodHomeViewModel. It wraps a filled pager, such as the one
 * MergeListsFunction returns, into a Content state.
 */
package app.vod.browse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import paging.stripe.SortedPager;

// Maps the adapter to the Content state together with the view model's view.
final class ToSelectionMapper extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;

    ToSelectionMapper(VodHomeViewModel vm) {
        super(1);
        this.viewModel = vm;
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return toSelection((SortedPager) p1);
    }

    public final VodHomeViewModel.ViewState toSelection(SortedPager pager) {
        Intrinsics.checkNotNullParameter(pager, "it");
        // getView is read on each call, so each Content carries the view as it is at that moment,
        // not one fixed at construction.
        return new VodHomeViewModel.ViewState.Content(pager, viewModel.getView());
    }
}
