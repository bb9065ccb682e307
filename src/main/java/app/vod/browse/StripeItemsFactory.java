/*
 * For one index, builds the category stripes at that position. It looks up the (stripe type,
 * category) pairs stored under the index, loads each category's items through CategoryListLoader,
 * and turns each loaded triple into a row item with StripeBuilder. The sparse array, tag and
 * counter are shared with the caller, so stripes built for different indexes draw numbers from the
 * same counter.
 */
package app.vod.browse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.util.SparseArray;

import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.views.stripe.StripeItem;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * StripeItemsFactory creates Observable streams of StripeItem objects.
 * It extends Lambda to implement Function1 interface.
 */
final class StripeItemsFactory extends Lambda implements Function1 {
    /**
     * Maps an index to the list of (stripe type, category) pairs for it.
     */
    final SparseArray itemsByIndex;
    final VodHomeViewModel viewModel;
    final int stripeCount;
    final CmsVodServiceTag tag;
    final AtomicInteger counter;

    StripeItemsFactory(SparseArray itemsByIndex, VodHomeViewModel viewModel, int stripeCount, CmsVodServiceTag tag, AtomicInteger counter) {
        super(1);
        this.itemsByIndex = itemsByIndex;
        this.viewModel = viewModel;
        this.stripeCount = stripeCount;
        this.tag = tag;
        this.counter = counter;
    }

    private static final ObservableSource invokeCategoryMap(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (ObservableSource) mapper.invoke(value);
    }

    private static final StripeItem invokeStripeMap(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (StripeItem) mapper.invoke(value);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return stripesForIndex(((Number) obj).intValue());
    }

    public final Observable stripesForIndex(int index) {

        // An index with no entry falls back to an empty list, so the result completes without
        // emitting any stripe.
        Iterable types = (Iterable) itemsByIndex.get(index, new ArrayList());
        Observable serviceTypes = Observable.fromIterable(types);
        // The loader gets stripeCount, not index, so every category built here is fetched with the
        // same value.
        CategoryListLoader loader = new CategoryListLoader(viewModel, stripeCount);

        // flatMap runs the category loads together, so stripes come out, and are numbered, in the
        // order their loads finish rather than list order.
        Observable categories = serviceTypes.flatMap(o -> StripeItemsFactory.invokeCategoryMap(loader, o));
        StripeBuilder builder = new StripeBuilder(viewModel, tag, counter);

        Observable stripeItems = categories.map(o -> StripeItemsFactory.invokeStripeMap(builder, o));

        Intrinsics.checkNotNullExpressionValue(stripeItems, "map(...)");
        return stripeItems;
    }
}
