/*
 * Builds the rows of a genre picker from the genre list and the selected-genre event held in
 * ObretroViewModel, which it shares with ObretroFragment through the nav_obretro back stack entry.
 * A synthetic entry with id 0 and the all-genres title comes first, and each row is checked when
 * its id matches the selected genre. Tapping a row passes that genre to selectGenre on the shared
 * view model. After adding the rows, it scrolls to the checked one.
 */
package tv.evrodor.kartinatv.vod.obretro.fragment;

import tv.evrodor.kartinatv.vod.mediateka.fragment.BackStackEntryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphStoreProducer;
import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.epoxy.EpoxyController;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.common.text.AllGenres;
import tv.evrodor.kartinatv.vod.ivi.fragment.PickerItemClickListener;
import tv.evrodor.kartinatv.vod.details.model.DetailsItemModel;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroCategory;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroViewModel;

/**
 * Genre list with a leading "all genres" entry, followed by the genres held in the shared
 * ObretroViewModel.
 */
public final class ObretroGenrePickerFragment extends BaseGenrePickerFragment {
    private final Lazy viewModelDelegate;

    @Override
    public void buildModels(EpoxyController epoxyController) {
        // Either the selected genre or, when there is none, an all-genres placeholder with id 0;
        // rows are compared against its id.
        ObretroCategory category;
        Intrinsics.checkParameterIsNotNull(epoxyController, "controller");
        ArrayList<ObretroCategory> genres = (ArrayList) obtainViewModel().getGenres().getValue();
        ObretroCategory selectedGenre = (ObretroCategory) ((Event) obtainViewModel().getSelectedGenre().getValue()).getContent();
        // An event with null content means no genre is chosen, so the id-0 placeholder stands in
        // and the all-genres row ends up checked.
        if (selectedGenre == null) {
            category = new ObretroCategory(0, AllGenres.getTitle(), null, 4);
        } else {
            category = selectedGenre;
        }
        // Throws when the genres flow holds null, so the view model must publish a list before the
        // picker builds.
        Intrinsics.checkParameterIsNotNull(genres, "genres");
        ArrayList items = new ArrayList<>();
        // Because this entry is prepended, row indexes are one higher than positions in the genres
        // list: with genres [A, B], B sits at row 2.
        items.add(new ObretroCategory(0, AllGenres.getTitle(), null, 4));
        items.addAll(genres);
        int selectedIndex = 0;
        int index = 0;
        for (Object item : items) {
            int next = index + 1;
            // This only trips if the counter wraps past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ObretroCategory genre = (ObretroCategory) item;
            DetailsItemModel itemModel = new DetailsItemModel();
            // Matching is by id alone, so if several rows share the selected id, all are checked
            // and the last one's index is kept. Example: selected id 7 among rows with ids [0, 5,
            // 7] checks row 2, and selectedIndex becomes 2.
            boolean checked = genre.getId() == category.getId();
            if (checked) {
                selectedIndex = index;
            }
            itemModel.setId(genre.getId());
            itemModel.setTitle(genre.getTitle());
            itemModel.setChecked(checked);
            // Every listener gets the full items list, placeholder included; the picked entry is
            // cast to ObretroCategory and passed to selectGenre on the shared view model.
            itemModel.setClickListener(new PickerItemClickListener(items, this, picked -> obtainViewModel().selectGenre((ObretroCategory) picked)));
            epoxyController.add(itemModel);
            index = next;
        }
        // Passes the index of the last checked row, or 0 when nothing matched, which is the
        // all-genres row.
        scrollToPosition(selectedIndex);
    }

    public ObretroGenrePickerFragment() {
        // Supplies the fragment's default view model factory to the nav graph scoped view model
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                ObretroGenrePickerFragment fragment = ObretroGenrePickerFragment.this;
                Objects.requireNonNull(fragment);
                ViewModelProvider.Factory factory = fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkExpressionValueIsNotNull(factory, "defaultViewModelProviderFactory");
                return factory;
            }

            DefaultFactoryProducer() {
                super(0);
            }
        }
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer();
        // Using ObretroFragment's nav_obretro scope is what makes a genre chosen here land in the
        // same ObretroViewModel that screen reads.
        Lazy backStackEntry = LazyKt.lazy(new BackStackEntryProducer(2, tv.torrovo.mobile.R.id.nav_obretro, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(2, backStackEntry, null);
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ObretroViewModel.class), storeProducer, new NavGraphFactoryProducer(2, factoryProducer, backStackEntry, null));
    }

    /**
     * Static accessor that returns the same shared instance as obtainViewModel.
     */
    public static final ObretroViewModel getViewModel(ObretroGenrePickerFragment obretroGenrePickerFragment) {
        return obretroGenrePickerFragment.obtainViewModel();
    }

    /**
     * The Lazy hands back the instance built on its first call for every later call, so the
     * repeated calls in buildModels do not create new view models.
     */
    private final ObretroViewModel obtainViewModel() {
        return (ObretroViewModel) this.viewModelDelegate.getValue();
    }
}
