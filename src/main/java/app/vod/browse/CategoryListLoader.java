/*
 * Loads one stripe's category contents. From a (stripe type, category) pair it asks the view model
 * for a category page using the index given at construction, then wraps the resulting list with
 * CategoryListWrapper into a (type, category, items) triple.
 */
package app.vod.browse;

import kotlin.Pair;
import kotlin.Triple;

import io.reactivex.Maybe;
import io.reactivex.ObservableSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.vod.Category;

final class CategoryListLoader extends Lambda implements Function1 {
    final VodHomeViewModel viewModel;
    final int index;

    CategoryListLoader(VodHomeViewModel viewModel, int index) {
        super(1);
        this.viewModel = viewModel;
        this.index = index;
    }

    private static final Triple invokeCategoryLoad(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Triple) mapper.invoke(value);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return loadCategories((Pair) obj);
    }

    // loads the category items and wraps them with the stripe type and category
    public final ObservableSource loadCategories(Pair pair) {
        Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
        VodHomeViewModel.StripeType type = (VodHomeViewModel.StripeType) pair.component1();
        Category category = (Category) pair.component2();
        // Every call on this loader uses the same index, so all categories passed through one
        // instance are requested with the same index value.
        Maybe items = VodHomeViewModel.loadCategoryPage$default(this.viewModel, category, 0, this.index, 2, null);
        CategoryListWrapper wrapper = new CategoryListWrapper(type, category);


        // Converted to an Observable so it fits a flatMap over many categories. A page request
        // that completes empty emits nothing, so that category yields no triple.
        return (items.map(o -> CategoryListLoader.invokeCategoryLoad(wrapper, o))).toObservable();
    }
}
