/*
 * Attaches a loaded item list to the stripe type and category it belongs to. It returns the triple
 * (type, category, list), which StripeBuilder later takes apart in that same order; the triple
 * holds the list as given.
 */
package app.vod.browse;

import kotlin.Triple;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.Category;

import java.util.List;

final class CategoryListWrapper extends Lambda implements Function1 {
    final VodHomeViewModel.StripeType type;
    final Category category;

    CategoryListWrapper(VodHomeViewModel.StripeType stripeType, Category category) {
        super(1);
        this.type = stripeType;
        this.category = category;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return wrapCategoryList((List) obj);
    }

    public final Triple wrapCategoryList(List list) {
        Intrinsics.checkNotNullParameter(list, "it");
        return new Triple(this.type, this.category, list);
    }
}
