/*
 * Builds the season list for the mediateka details screen from the MediatekaDetailsViewModel
 * resolved against the nav_mediateka_details navigation entry. buildItems reads the seasons of the
 * current info and returns without adding rows when there are none. It keeps the stored season if
 * that season has episodes and otherwise picks the first season. It then adds one DetailsItemModel
 * per season and moves the picker to the matching row. Clicking a row passes the season to
 * onSeasonSelected, which writes it into the view model's season flow, so a later build reads it
 * back as the selection.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.epoxy.EpoxyController;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import tv.evrodor.kartinatv.vod.ivi.fragment.PickerItemClickListener;
import tv.evrodor.kartinatv.vod.details.model.DetailsItemModel;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaInfo;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaSeason;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaDetailsViewModel;

public final class MediatekaSeasonPickerFragment extends BaseSeasonPickerFragment {
    private final Lazy viewModel;

    public MediatekaSeasonPickerFragment() {
        // Supplies this fragment's default view model factory
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            DefaultFactoryProducer() {
                super(0);
            }

            @Override
            public Object invoke() {
                ViewModelProvider.Factory factory = MediatekaSeasonPickerFragment.this.getDefaultViewModelProviderFactory();
                return factory;
            }
        }
        DefaultFactoryProducer defaultFactory = new DefaultFactoryProducer();
        // The destination id and view model class are the same as in MediatekaDetailsFragment, so
        // this picker is set up to use the details screen's instance.
        Lazy backStackEntry = LazyKt.lazy(new BackStackEntryProducer(3, tv.torrovo.mobile.R.id.nav_mediateka_details, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(3, backStackEntry, null);
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MediatekaDetailsViewModel.class), storeProducer, new NavGraphFactoryProducer(3, defaultFactory, backStackEntry, null));
    }

    public static final MediatekaDetailsViewModel access$getViewModel(MediatekaSeasonPickerFragment mediatekaSeasonPickerFragment) {
        return mediatekaSeasonPickerFragment.getViewModel();
    }

    private final MediatekaDetailsViewModel getViewModel() { return (MediatekaDetailsViewModel) this.viewModel.getValue(); }

    @Override
    public void buildItems(EpoxyController controller) {
        List<MediatekaSeason> seasons;
        Intrinsics.checkNotNullParameter(controller, "controller");
        seasons = ((MediatekaInfo) getViewModel().getInfo().getValue()).getSeasons();
        // An empty list is treated like no seasons: the method returns before adding any row or
        // calling selectPosition.
        if (!(!seasons.isEmpty())) {
            seasons = null;
        }
        if (seasons == null) {
            return;
        }
        MediatekaSeason selectedSeason = (MediatekaSeason) getViewModel().getSeason().getValue();
        // A stored season without episodes is dropped and the first season is selected instead.
        // The list is known to be non-empty at this point, so first cannot throw.
        if (!selectedSeason.hasEpisodes()) {
            selectedSeason = null;
        }
        if (selectedSeason == null) {
            selectedSeason = (MediatekaSeason) CollectionsKt.first(seasons);
        }
        Iterator<MediatekaSeason> iterator = seasons.iterator();
        int selectedIndex = 0;
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // index turns negative only after passing Integer.MAX_VALUE items; the guard then
            // throws rather than using a wrapped position.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            MediatekaSeason season = (MediatekaSeason) next;
            DetailsItemModel detailsItemModel = new DetailsItemModel();
            // areEqual compares the ids with equals and tolerates null ids. Example: with ids a, b
            // and c, where b is stored and has episodes, selectedIndex becomes 1; with no match it
            // stays 0.
            boolean selected = Intrinsics.areEqual(season.getId(), selectedSeason.getId());
            if (selected) {
                selectedIndex = index;
            }
            detailsItemModel.id(season.getId());
            detailsItemModel.title(season.getDisplayTitle());
            detailsItemModel.selected(selected);
            // Unlike the category picker, these listeners receive the view model's season list
            // itself, not a copy.
            detailsItemModel.clickListener(new PickerItemClickListener(seasons, this, picked -> getViewModel().onSeasonSelected((MediatekaSeason) picked)));
            controller.add(detailsItemModel);
            index = nextIndex;
        }
        selectPosition(selectedIndex);
    }
}
