/*
 * Lists the seasons of one Obretro item as picker rows, marks the season passed in the navigation
 * arguments as checked and scrolls to it. Both the item info and the current season come from
 * ObretroSeasonPickerFragmentArgs, not from the view model, so the check mark shows the season
 * given at navigation time. Tapping a row sends that season to onSeasonChanged on the
 * ObretroDetailsViewModel it shares with ObretroDetailsFragment through the nav_obretro_details
 * back stack entry.
 */
package tv.evrodor.kartinatv.vod.obretro.fragment;

import tv.evrodor.kartinatv.vod.mediateka.fragment.ArgumentsProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.BackStackEntryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphStoreProducer;
import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;

import com.airbnb.epoxy.EpoxyController;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.Objects;

import kotlin.collections.CollectionsKt;
import tv.evrodor.kartinatv.vod.ivi.fragment.PickerItemClickListener;
import tv.evrodor.kartinatv.vod.details.model.DetailsItemModel;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroSeason;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroDetailsViewModel;

public final class ObretroSeasonPickerFragment extends BaseToolbarActivity {
    /**
     * Holds the item info and the season to mark, parsed from the fragment's arguments on first
     * read.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(ObretroSeasonPickerFragmentArgs.class), new ArgumentsProducer(2, this));
    private final Lazy detailsViewModelDelegate;

    /**
     * Static accessor that the row click lambda uses to reach the shared details view model.
     */
    public static final ObretroDetailsViewModel getDetailsViewModel(ObretroSeasonPickerFragment obretroSeasonPickerFragment) {
        return (ObretroDetailsViewModel) obretroSeasonPickerFragment.detailsViewModelDelegate.getValue();
    }

    @Override
    public void buildModels(EpoxyController epoxyController) {
        boolean checked;
        Intrinsics.checkParameterIsNotNull(epoxyController, "controller");
        ObretroVodInfo info = ((ObretroSeasonPickerFragmentArgs) this.navArgs.getValue()).getInfo();
        ObretroSeason season = ((ObretroSeasonPickerFragmentArgs) this.navArgs.getValue()).getSeason();
        // Rows follow the order of info.getSeasons(); an empty list adds no rows and leaves the
        // scroll target at 0.
        Iterable seasons = info.getSeasons();
        int selectedIndex = 0;
        int index = 0;
        for (Object item : seasons) {
            int next = index + 1;
            // This only trips if the counter wraps past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ObretroSeason seasonItem = (ObretroSeason) item;
            DetailsItemModel itemModel = new DetailsItemModel();
            // Seasons match by id only, and with duplicate ids the last match becomes the scroll
            // target. Example: seasons with ids [11, 12, 13] and an argument season id of 12 check
            // row 1 and scroll to 1.
            if (seasonItem.getId() == season.getId()) {
                checked = true;
            } else {
                checked = false;
            }
            if (checked) {
                selectedIndex = index;
            }
            itemModel.setId(seasonItem.getId());
            itemModel.setTitle(seasonItem.getTitle());
            itemModel.setChecked(checked);
            // The listener receives the seasons iterable; the picked season goes to
            // onSeasonChanged, which stores it only if it is an ObretroSeason.
            itemModel.setClickListener(new PickerItemClickListener(seasons, this, picked -> getDetailsViewModel(this).onSeasonChanged((ObretroSeason) picked)));
            epoxyController.add(itemModel);
            index = next;
        }
        // Scrolls to the checked row, or to row 0 if no season id matched.
        scrollToPosition(selectedIndex);
    }

    public ObretroSeasonPickerFragment() {
        // Supplies the fragment's default view model factory to the nav graph scoped view model
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                ObretroSeasonPickerFragment fragment = ObretroSeasonPickerFragment.this;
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
        // Scoped to nav_obretro_details, so this shares the ObretroDetailsViewModel instance of
        // ObretroDetailsFragment.
        Lazy backStackEntry = LazyKt.lazy(new BackStackEntryProducer(3, tv.torrovo.mobile.R.id.nav_obretro_details, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(3, backStackEntry, null);
        // Unlike ObretroDetailsFragment, this picker asks for no PlaybackViewModel; it needs only
        // the details view model.
        this.detailsViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ObretroDetailsViewModel.class), storeProducer, new NavGraphFactoryProducer(3, factoryProducer, backStackEntry, null));
    }
}
