/*
 * Fills a picker with the seasons of the current start-service title and sends the picked season
 * to the shared details view model. Each build reads the seasons from the view model's info,
 * returns with no rows when there are none, takes the selected item as the current season or falls
 * back to the first one, and marks the row whose uid matches. The view model is taken from the
 * nav_start_details back stack entry, the same scope the details screen uses, so a season picked
 * here replaces the selected item that screen reads.
 */
package tv.evrodor.kartinatv.vod.start.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import com.airbnb.epoxy.EpoxyController;

import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import tv.evrodor.kartinatv.vod.ivi.fragment.PickerItemClickListener;
import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.start.dto.StartVodInfo;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartDetailsViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityStoreProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ArgumentsProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.BackStackEntryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphStoreProducer;
import tv.evrodor.kartinatv.vod.obretro.fragment.BaseGenrePickerFragment;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

public final class StartSeasonPickerFragment extends BaseGenrePickerFragment {

    private final Lazy viewModel;

    @Override
    public void buildModels(EpoxyController controller) {
        List<StartVodItem> seasons = ((StartVodInfo) requireViewModel().getVodInfo().getValue()).getSeasons();
        List<StartVodItem> list = seasons;
        // An empty season list is turned into null so the build returns without adding models or
        // setting a selected position.
        if (list.isEmpty()) {
            list = null;
        }
        if (list == null) {
            return;
        }
        Object value = requireViewModel().getSelectedItem().getValue();
        StartVodItem startVodItem;
        // A selected item without a uid counts as no selection.
        if (((StartVodItem) value).hasUid()) {
            startVodItem = (StartVodItem) value;
        } else {
            startVodItem = null;
        }
        // Fall back to the first season when no season is selected
        if (startVodItem == null) {
            // The list is non-empty at this point, so first cannot fail. Example: seasons [s1, s2]
            // with no uid-bearing selection mark s1 and report position 0.
            startVodItem = CollectionsKt.first(list);
        }
        Iterator<StartVodItem> iterator = list.iterator();
        int selectedPosition = 0;
        int index = 0;
        while (iterator.hasNext()) {
            StartVodItem item = iterator.next();
            PickerItemModel model = new PickerItemModel();
            // Objects.equals compares uids even when one is null; seasons sharing a uid would all
            // be marked, with the last one's index kept.
            boolean isSelected = Objects.equals(item.getUid(), startVodItem.getUid());
            if (isSelected) {
                selectedPosition = index;
            }
            // The season uid serves as the Epoxy model id, so uids must be unique within the list
            // for models to stay distinct.
            model.id(item.getUid());
            model.title(item.getTitle());
            model.selected(isSelected);
            // The picked season goes to onSeasonSelected, which stores it as the selected item
            // only when it is a StartVodItem.
            model.clickListener(new PickerItemClickListener(list, this, picked -> requireViewModel().onSeasonSelected((StartVodItem) picked)));
            controller.add(model);
            index++;
        }
        // Reports the matched row, or 0 when no season's uid matched.
        setSelectedPosition(selectedPosition);
    }

    public StartSeasonPickerFragment() {
        // Supplies the fragment's default view model factory
        final class DefaultFactoryProducer extends Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                return StartSeasonPickerFragment.this.getDefaultViewModelProviderFactory();
            }

            DefaultFactoryProducer() {
                super(0);
            }
        }
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer();
        // Shares the details view model scoped to the navigation graph's back stack entry
        Lazy backStackEntry = kotlin.LazyKt.lazy(new BackStackEntryProducer(3, tv.torrovo.mobile.R.id.nav_start_details, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(3, backStackEntry, null);
        // Same view model class and entry as the details screen, so the pick lands in the instance
        // that screen uses.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StartDetailsViewModel.class), storeProducer,
                new NavGraphFactoryProducer(3, factoryProducer, backStackEntry, null));
    }

    /**
     * Static accessor that resolves the fragment's view model for code outside this class.
     */
    public static final StartDetailsViewModel getViewModel(StartSeasonPickerFragment fragment) {
        return fragment.requireViewModel();
    }

    /**
     * Resolves the lazy, fetching or creating the view model on the first call and returning the
     * same instance afterwards.
     */
    private final StartDetailsViewModel requireViewModel() {
        return (StartDetailsViewModel) viewModel.getValue();
    }
}
