/*
 * A stripe row for one VOD category that reports focus changes back to VodHomeViewModel. It keeps
 * the category's id as its item id, along with the stripe type it was created for. When an item
 * gains focus, the row pushes the item's selectable size to the view model's profile state and,
 * after a short delay, records the asset selection. In extended display mode, the selection is
 * also recorded for the row whose id matches the current search query value.
 */
package app.vod.browse;

import paging.stripe.PageLoader;

import kotlin.jvm.internal.Intrinsics;

import app.stripe.scroll.StartScroller;
import app.stripe.row.StripeRow;
import app.stripe.row.RowAlignment;

import app.stripe7.StripeItemType;

import com.selnolix.model.vod.Category;
import com.selnolix.views.stripe.StripeView;
import com.selnolix.views.stripe.StripeItem;

import app.mode.DisplayMode;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import app.rx2.NullableValue;
import app.rx2.NullableValues;

import handler.scheduler.Schedulers;

public final class CategoryStripe extends StripeRow implements VodHomeViewModel.StripeType.Typed {
    final VodHomeViewModel viewModel;
    private final String categoryId;

    private final VodHomeViewModel.StripeType owner;

    CategoryStripe(Category category, VodHomeViewModel.StripeType type, PageLoader pageLoader, VodHomeViewModel viewModel, String title, StripeItemType.TileType tileType, StartScroller startScroller, RowAlignment.Start listener) {
        super(null, title, pageLoader, tileType, startScroller, listener, 0, 0, 0L, false, 961, null);

        this.viewModel = viewModel;
        String id = category.getId();
        // Fails at construction if the category has no id, so getItemId never returns null.
        Intrinsics.checkNotNullExpressionValue(id, "<get-id>(...)");
        this.categoryId = id;
        this.owner = type;

    }

    private static final void refreshStripeItem(VodHomeViewModel viewModel, StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(stripeItem, "$stripeItem");

        VodHomeViewModel.recordAssetSelectionFor(viewModel, stripeItem);
    }

    // pass stripe type
    @Override // app.vod.browse.VodHomeViewModel.StripeType.Typed
    public VodHomeViewModel.StripeType getType() {
        return this.owner;
    }

    @Override // stripes.StripeRow
    public void onItemFocused(StripeView view, StripeItem stripeItem, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");

        // The view is held weakly and may already be gone; a cleared reference counts as not
        // visible.
        WeakReference wRef = viewModel.getView();
        VodHomeViewModel.VodHomeView vodHomeView = (VodHomeViewModel.VodHomeView) wRef.get();
        boolean isVodVisible = vodHomeView != null && vodHomeView.isVisible();
        boolean isExtendedMode = false;
        if (isVodVisible) {
            DisplayMode mode = vodHomeView.getDisplayMode();
            DisplayMode extended = DisplayMode.Extended;
            // Extended mode is checked only when the view exists and is visible; otherwise it
            // stays false.
            isExtendedMode = mode == extended;
        }

        boolean focused = view.hasFocus();
        if (focused) {
            BehaviorSubject profStateSubject = viewModel.getProfileStateSubject();

            // Only a row whose StripeView holds focus publishes the item's selectable size,
            // wrapped in a NullableValue, to the profile state subject.
            kotlin.Pair focusedItem = StripeItem.getSelectableSize$default(stripeItem, view, false, 2, null);
            NullableValue nValue = NullableValues.of(focusedItem);
            profStateSubject.onNext(nValue);
        }

        boolean modeExt = isVodVisible && isExtendedMode;
        // Compares this row's category id with the current value of the search query subject. A
        // subject with no value gives null, which never equals the non-null id, so no unfocused
        // row qualifies then.
        boolean isCurrentCategory = Intrinsics.areEqual(this.getItemId(), VodHomeViewModel.getSearchQuerySubject(this.viewModel).getValue());
        // && binds tighter than ||, so this reads focused || (modeExt && isCurrentCategory). An
        // unfocused row records only in extended mode on a visible view.
        if (focused || modeExt && isCurrentCategory) {
            // records the selection after a 700 ms delay
            CompositeDisposable disposables = VodHomeViewModel.getRefreshDisposables(this.viewModel);
            VodHomeViewModel vodHomeViewModel = this.viewModel;

            Completable complRefresh = Completable.fromAction(() -> CategoryStripe.refreshStripeItem(vodHomeViewModel, stripeItem)).delay(700L, TimeUnit.MILLISECONDS, Schedulers.getImmediate());

            // The delayed task is held in the view model's refresh disposables, so disposing that
            // composite cancels records still waiting. Each qualifying call adds one more task.
            disposables.add(complRefresh.subscribe());

        }
    }

    @Override // app.stripe3.StripeGroup
    public String getItemId() {
        return this.categoryId;
    }
}
