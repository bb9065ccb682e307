/*
 * Turns a (stripe type, category, items) triple into a category row item through the view model.
 * Each stripe is numbered from a counter that it shares with whoever created the builder.
 */
package app.vod.browse;

import kotlin.Triple;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.Category;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.views.stripe.StripeItem;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class StripeBuilder extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;
    final CmsVodServiceTag tag;
    final AtomicInteger counter;

    StripeBuilder(VodHomeViewModel viewModel, CmsVodServiceTag tag, AtomicInteger counter) {
        super(1);
        this.viewModel = viewModel;
        this.tag = tag;
        this.counter = counter;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return createStripe((Triple) obj);
    }

    public final StripeItem createStripe(Triple triple) {
        Intrinsics.checkNotNullParameter(triple, "<name for destructuring parameter 0>");
        VodHomeViewModel.StripeType type = (VodHomeViewModel.StripeType) triple.component1();
        Category category = (Category) triple.component2();
        List items = (List) triple.component3();

        // getAndIncrement returns the old value, so with a counter starting at 0 the first three
        // stripes built get 0, 1 and 2. The number is taken before the null check, so a null list
        // still uses one up.
        int stripeCount = this.counter.getAndIncrement();
        Intrinsics.checkNotNull(items);

        return VodHomeViewModel.access$createCategoryRowItem(this.viewModel, type, this.tag, stripeCount, category, items);
    }
}
