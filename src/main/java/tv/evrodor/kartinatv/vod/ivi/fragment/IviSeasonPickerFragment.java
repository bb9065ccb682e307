/*
 * Fills a picker with the seasons of the item passed in the navigation arguments and marks the
 * season passed alongside it. Each row gets a title, with a numbered label when the season title
 * is empty. Each row also gets a click listener that forwards the picked season to
 * IviDetailsViewModel.onSeasonSelected. The view model is tied to the navigation entry looked up
 * by R.id.nav_ivi_details, the same id IviDetailsFragment uses.
 */
package tv.evrodor.kartinatv.vod.ivi.fragment;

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
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.Objects;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.vod.details.model.PickerItemModel;
import tv.evrodor.kartinatv.vod.ivi.dto.IviSeason;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviDetailsViewModel;

public final class IviSeasonPickerFragment extends BaseIviSeasonPickerFragment {

    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(IviSeasonPickerFragmentArgs.class),
            new ArgumentsProducer(2, this));

    private final Lazy<IviDetailsViewModel> viewModel;

    /**
     * Static bridge so the click lambda can reach the lazily created view model.
     */
    public static final IviDetailsViewModel access$getViewModel(IviSeasonPickerFragment fragment) {
        return fragment.viewModel.getValue();
    }

    @Override
    public void buildPickerModels(EpoxyController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        // Item and current season both come from the arguments, so the list reflects the state
        // when the picker was opened, not later changes in the view model.
        IviVodItem item = ((IviSeasonPickerFragmentArgs) this.navArgs.getValue()).getItem();
        IviSeason season = ((IviSeasonPickerFragmentArgs) this.navArgs.getValue()).getSeason();
        Iterable seasons = item.getSeasons();
        int selectedIndex = 0;
        int index = 0;
        for (Object element : seasons) {
            int nextIndex = index + 1;
            String tmp = null;
            // Guards the running index against int overflow, the same check Kotlin's indexed
            // iteration makes.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            IviSeason s = (IviSeason) element;
            PickerItemModel model = new PickerItemModel();
            // Matched by id; with no match, selectedIndex stays 0 and the first season is
            // highlighted.
            boolean z = s.getId() == season.getId();
            if (z) {
                selectedIndex = index;
            }
            model.id(s.getId());
            String title = s.getTitle();
            // An empty title falls back to the season number: a season with title "" and number 2
            // is shown as "Сезон: 2".
            if (title.length() > 0) {
                tmp = title;
            }
            if (tmp == null) {
                tmp = Intrinsics.stringPlus("Сезон: ", s.getNumber());
            }
            model.title(tmp);
            model.selected(z);
            // The listener gets the same seasons iterable the rows came from, and the picked
            // season replaces the view model's seasonState.
            model.clickListener(new PickerItemClickListener(seasons, this, picked -> access$getViewModel(this).onSeasonSelected((IviSeason) picked)));
            controller.add(model);
            index = nextIndex;
        }
        // Applied once after all rows exist, with the last matching index.
        setSelectedPosition(selectedIndex);
    }

    public IviSeasonPickerFragment() {
        final class DefaultFactoryLambda extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                IviSeasonPickerFragment fragment = IviSeasonPickerFragment.this;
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
        // Lazy, so the entry for R.id.nav_ivi_details is looked up once and shared by the store
        // and factory producers.
        Lazy navEntry = LazyKt.lazy(new BackStackEntryProducer(3, R.id.nav_ivi_details, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(3, navEntry, null);
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(IviDetailsViewModel.class), storeProducer,
                new NavGraphFactoryProducer(3, factoryProducer, navEntry, null));
    }
}
