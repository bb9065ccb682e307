/*
 * Fills a picker list with the start service's genres and forwards a pick to the shared start view
 * model. Each build reads the current genre list and the selected-genre event from the view model,
 * prepends an all-genres entry with id 0, marks the entry whose id matches the selection and tells
 * the base picker which row that is. The view model is taken from the nav_start back stack entry,
 * the same scope the start screen uses, so a genre picked here is seen there.
 */
package tv.evrodor.kartinatv.vod.start.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import com.airbnb.epoxy.EpoxyController;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.common.text.AllGenres;
import tv.evrodor.kartinatv.vod.ivi.fragment.PickerItemClickListener;
import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.start.dto.StartGenre;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityStoreProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ArgumentsProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.BackStackEntryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphStoreProducer;
import tv.evrodor.kartinatv.vod.obretro.fragment.BaseGenrePickerFragment;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class StartGenrePickerFragment extends BaseGenrePickerFragment {

    private final Lazy viewModel;

    @Override
    public void buildModels(EpoxyController controller) {
        // The genre flow must already hold a list, since the value goes to addAll below without a
        // null check.
        List<StartGenre> value = (List<StartGenre>) requireViewModel().getGenres().getValue();
        // A null content from the selection event is handled below as no choice made.
        StartGenre selectedGenre = (StartGenre) ((Event) requireViewModel().getGenreSelection().getValue())
                .getContent();
        if (selectedGenre == null) {
            // With no choice, the all-genres entry is treated as selected, so the first row is
            // marked.
            selectedGenre = new StartGenre(0, AllGenres.getAllTitle());
        }
        // The leading entry with id 0 stands for all genres
        ArrayList list = new ArrayList<>();
        list.add(new StartGenre(0, AllGenres.getAllTitle()));
        // Example: genres with ids 5 and 9 give the list [0, 5, 9]; a selection with id 9 marks
        // index 2 and reports position 2.
        list.addAll(value);
        int selectedPosition = 0;
        int index = 0;
        for (Object next : list) {
            StartGenre startGenre = (StartGenre) next;
            PickerItemModel model = new PickerItemModel();
            boolean isSelected;
            // Matching is by id only, so a selection object built elsewhere still matches; if
            // several entries share the selected id, each is marked and the last one's index is
            // kept.
            if (startGenre.getId() == selectedGenre.getId()) {
                isSelected = true;
            } else {
                isSelected = false;
            }
            if (isSelected) {
                selectedPosition = index;
            }
            // The genre id doubles as the Epoxy model id, so ids must be unique within the list
            // for models to stay distinct.
            model.id(startGenre.getId());
            model.title(startGenre.getTitle());
            model.selected(isSelected);
            // Every row's listener gets the full list, including the all-genres entry, and the
            // picked genre goes to selectGenre on the view model.
            model.clickListener(new PickerItemClickListener(list, this, picked -> requireViewModel().selectGenre((StartGenre) picked)));
            controller.add(model);
            index++;
        }
        // Position stays 0 when no entry matched the selected id.
        setSelectedPosition(selectedPosition);
    }

    public StartGenrePickerFragment() {
        // Supplies the fragment's default view model factory
        final class DefaultFactoryProducer extends Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                return StartGenrePickerFragment.this.getDefaultViewModelProviderFactory();
            }

            DefaultFactoryProducer() {
                super(0);
            }
        }
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer();
        // Shares the start view model scoped to the navigation graph's back stack entry
        Lazy backStackEntry = kotlin.LazyKt.lazy(new BackStackEntryProducer(2, tv.torrovo.mobile.R.id.nav_start, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(2, backStackEntry, null);
        // The view model is not fetched here; the first requireViewModel call resolves it from the
        // nav_start entry's store.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StartViewModel.class), storeProducer,
                new NavGraphFactoryProducer(2, factoryProducer, backStackEntry, null));
    }

    /**
     * Static accessor that resolves the fragment's view model for code outside this class.
     */
    public static final StartViewModel getViewModel(StartGenrePickerFragment fragment) {
        return fragment.requireViewModel();
    }

    /**
     * Resolves the lazy, fetching or creating the view model on the first call and returning the
     * same instance afterwards.
     */
    private final StartViewModel requireViewModel() {
        return (StartViewModel) viewModel.getValue();
    }
}
