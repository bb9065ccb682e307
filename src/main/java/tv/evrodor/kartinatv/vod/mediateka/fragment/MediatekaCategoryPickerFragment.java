/*
 * Builds the list of selectable categories for the mediateka screen from a MediatekaViewModel that
 * is resolved lazily against the nav_mediateka navigation entry. buildItems reads the category
 * list and the current selection event. When nothing is selected it falls back to the first
 * category, or to an all-genres entry if the list is empty. It then adds one DetailsItemModel per
 * category to the Epoxy controller and finally moves the picker to the matching row. Clicking a
 * row hands the picked category back to the view model through selectCategory.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.epoxy.EpoxyController;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.common.text.AllGenres;
import tv.evrodor.kartinatv.vod.ivi.fragment.PickerItemClickListener;
import tv.evrodor.kartinatv.vod.details.model.DetailsItemModel;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaViewModel;

public final class MediatekaCategoryPickerFragment extends BaseCategoryPickerFragment {
    private final Lazy viewModel;

    public MediatekaCategoryPickerFragment() {
        // Supplies this fragment's default view model factory
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            DefaultFactoryProducer() {
                super(0);
            }

            @Override
            public Object invoke() {
                ViewModelProvider.Factory factory = MediatekaCategoryPickerFragment.this.getDefaultViewModelProviderFactory();
                return factory;
            }
        }
        DefaultFactoryProducer defaultFactory = new DefaultFactoryProducer();
        // The view model store and factory both come from the back stack entry for nav_mediateka.
        // MediatekaFragment uses that same destination id for MediatekaViewModel, so this picker
        // is set up to work on that screen's instance rather than on one scoped to this fragment.
        Lazy backStackEntry = LazyKt.lazy(new BackStackEntryProducer(0, tv.torrovo.mobile.R.id.nav_mediateka, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(0, backStackEntry, null);
        // Nothing is created here; the view model is built on the first getViewModel call.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MediatekaViewModel.class), storeProducer, new NavGraphFactoryProducer(0, defaultFactory, backStackEntry, null));
    }

    public static final MediatekaViewModel access$getViewModel(MediatekaCategoryPickerFragment mediatekaCategoryPickerFragment) {
        return mediatekaCategoryPickerFragment.getViewModel();
    }

    private final MediatekaViewModel getViewModel() { return (MediatekaViewModel) this.viewModel.getValue(); }

    @Override
    public void buildItems(EpoxyController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        List<MediatekaCategory> categories = (List) getViewModel().getCategoryList().getValue();
        MediatekaCategory selectedCategory = (MediatekaCategory) ((Event) getViewModel().getSelectedCategory().getValue()).getContent();
        // With no selection yet, the first category is used. If the list is empty, a placeholder
        // with id 0 and the all-genres title is used instead, so the id comparison below always
        // has a category to compare against.
        if (selectedCategory == null) {
            selectedCategory = (MediatekaCategory) CollectionsKt.firstOrNull(categories);
            if (selectedCategory == null) {
                selectedCategory = new MediatekaCategory(0, AllGenres.getTitle(), "");
            }
        }
        // Categories are copied into a new list, and every click listener receives this snapshot
        // rather than the live view model list.
        ArrayList items = new ArrayList<>();
        items.addAll(categories);
        int index = 0;
        int selectedIndex = 0;
        for (Object obj : items) {
            int nextIndex = index + 1;
            // index turns negative only after passing Integer.MAX_VALUE items; the guard then
            // throws instead of continuing with a wrapped position.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            MediatekaCategory category = (MediatekaCategory) obj;
            DetailsItemModel detailsItemModel = new DetailsItemModel();
            // Matching is by id only. Example: ids 0, 5 and 7 with selected id 7 mark the third
            // row and set selectedIndex to 2. An id that is not in the list leaves selectedIndex
            // at 0.
            boolean selected = category.getId() == selectedCategory.getId();
            if (selected) {
                selectedIndex = index;
            }
            detailsItemModel.id(category.getId());
            detailsItemModel.title(category.getTitle());
            detailsItemModel.selected(selected);
            detailsItemModel.clickListener(new PickerItemClickListener(items, this, picked -> getViewModel().selectCategory((MediatekaCategory) picked)));
            controller.add(detailsItemModel);
            index = nextIndex;
        }
        // This is called after every row has been added, so the position refers to a row already
        // in the controller.
        selectPosition(selectedIndex);
    }
}
