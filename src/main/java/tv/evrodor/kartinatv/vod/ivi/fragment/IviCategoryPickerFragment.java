/*
 * Fills a picker list with Ivi categories, or with the genres of the only category when exactly
 * one is loaded, and marks the current selection. buildPickerModels reads the category list and
 * the selected-category event from the lazily created IviViewModel. It adds one PickerItemModel
 * per entry to the Epoxy controller, then passes the selected row's position to
 * setSelectedPosition. Clicks on category rows go back into the view model through selectCategory.
 */
package tv.evrodor.kartinatv.vod.ivi.fragment;

import tv.evrodor.kartinatv.vod.mediateka.fragment.BackStackEntryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphStoreProducer;
import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.epoxy.EpoxyController;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.common.text.AllGenres;
import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;
import tv.evrodor.kartinatv.vod.ivi.dto.IviGenre;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviViewModel;

public final class IviCategoryPickerFragment extends BaseIviPickerFragment {

    /**
     * Created on first access through getViewModel, not at construction; the constructor sets up
     * how its store and factory are produced.
     */
    private final Lazy<IviViewModel> viewModel;

    @Override
    public void buildPickerModels(EpoxyController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        List<IviCategory> genres = (List) IviViewModel.getCategoriesState(getViewModel()).getValue();
        // Content of the current selected-category event; when it is null, a synthetic id-0 "all"
        // category stands in, which matches the "all" row added below.
        IviCategory category = (IviCategory) ((Event) getViewModel().getSelectedCategoryState().getValue()).getContent();
        if (category == null) {
            category = new IviCategory(0, AllGenres.getAllTitle(), null, null, 12);
        }
        Intrinsics.checkNotNullParameter(genres, "genres");
        ArrayList<IviCategory> categories = new ArrayList<>();
        // The "all" row always sits at position 0, ahead of the loaded categories; a loaded
        // category with id 0 would be marked selected too.
        categories.add(new IviCategory(0, AllGenres.getAllTitle(), null, null, 12));
        categories.addAll(genres);
        int index;
        // With exactly one loaded category the rows are its genres, and no "all" row is shown.
        // With zero or several categories the category list is shown, and with zero it holds only
        // the "all" row.
        if (genres.size() == 1) {
            // only one category: list its genres instead of the categories
            List<IviGenre> categoryGenres = CollectionsKt.first(genres).getGenres();
            Iterator<IviGenre> iterator = categoryGenres.iterator();
            index = 0;
            int position = 0;
            while (iterator.hasNext()) {
                IviGenre iviGenre = iterator.next();
                int nextPosition = position + 1;
                // Guards the running position against int overflow, the same check Kotlin's
                // indexed iteration makes.
                if (position < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                PickerItemModel model = new PickerItemModel();
                // A genre row is selected when its id equals the genre id of the selected
                // category.
                boolean selected = iviGenre.getId() == category.getGenre().getId();
                if (selected) {
                    index = position;
                }
                model.id(iviGenre.getId());
                model.title(iviGenre.getTitle());
                model.selected(selected);
                model.clickListener(new GenreItemClickListener(CollectionsKt.first(genres), categoryGenres, this));
                controller.add(model);
                position = nextPosition;
            }
        } else {
            index = 0;
            int position = 0;
            for (IviCategory iviCategory : categories) {
                int nextPosition = position + 1;
                if (position < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                PickerItemModel model = new PickerItemModel();
                // Matched by id; if nothing matches, index stays 0 and the "all" row is
                // highlighted. Example: loaded [A id 5, B id 7] with B selected gives rows [all,
                // A, B] and index 2.
                boolean selected = iviCategory.getId() == category.getId();
                if (selected) {
                    index = position;
                }
                model.id(iviCategory.getId());
                model.title(iviCategory.getTitle());
                model.selected(selected);
                // The listener is given the same list the rows were built from, "all" included,
                // and the picked category is passed to selectCategory.
                model.clickListener(new PickerItemClickListener(categories, this, picked -> getViewModel().selectCategory((IviCategory) picked)));
                controller.add(model);
                position = nextPosition;
            }
        }
        // Applied once after every row is added, using the last matching position found.
        setSelectedPosition(index);
    }

    public IviCategoryPickerFragment() {
        // Supplies the fragment's default ViewModelProvider.Factory, which is handed to
        // NavGraphFactoryProducer together with the navigation entry.
        final class DefaultFactoryLambda extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                IviCategoryPickerFragment fragment = IviCategoryPickerFragment.this;
                Objects.requireNonNull(fragment);
                ViewModelProvider.Factory factory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
                return factory;
            }

            DefaultFactoryLambda() {
                super(0);
            }
        }
        DefaultFactoryLambda factoryProducer = new DefaultFactoryLambda();
        // Wrapped in lazy so the entry looked up by R.id.nav_ivi is resolved once, on first use,
        // and shared by the store and factory producers below.
        Lazy navEntry = LazyKt.lazy(new BackStackEntryProducer(0, R.id.nav_ivi, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(0, navEntry, null);
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(IviViewModel.class),
                storeProducer, new NavGraphFactoryProducer(0, factoryProducer, navEntry, null));
    }

    /**
     * Static bridge to the private getter for code outside this class body.
     */
    public static final IviViewModel access$getViewModel(IviCategoryPickerFragment fragment) {
        return fragment.getViewModel();
    }

    private final IviViewModel getViewModel() {
        return viewModel.getValue();
    }
}
