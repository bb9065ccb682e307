/*
 * Creates the phone and TV presenters for the Obretro category screen. Both presenters get the
 * fragment, an activity-scoped PlaybackViewModel and an ObretroViewModel kept in the store of the
 * nav_obretro back stack entry. Only the phone presenter also receives the category id and title
 * from ObretroArgs. The view models and arguments are Lazy and resolve on their first getValue,
 * which in this class happens only inside the presenter factories.
 */
package tv.evrodor.kartinatv.vod.obretro.fragment;

import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityStoreProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ArgumentsProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.BackStackEntryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphStoreProducer;
import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.Objects;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.feature.obretro.ui.presenter.ObretroPresenter;
import tv.evrodor.kartinatv.feature.obretro.ui.presenter.ObretroTvPresenter;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroViewModel;

public final class ObretroFragment extends BaseObretroFragment {
    /**
     * NavArgsLazy caches the parsed args, so the two reads in createPresenter share one instance
     * while the arguments bundle is unchanged.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(ObretroArgs.class), new ArgumentsProducer(1, this));
    private final Lazy viewModelDelegate;
    private final Lazy playbackViewModelDelegate;

    @Override
    public ScreenController createPresenter() {
        // Unpacks categoryId and categoryTitle from the arguments, so the phone presenter receives
        // them as separate values rather than the whole args object.
        return new ObretroPresenter(this, (PlaybackViewModel) this.playbackViewModelDelegate.getValue(), (ObretroViewModel) this.viewModelDelegate.getValue(), ((ObretroArgs) this.navArgs.getValue()).getCategoryId(), ((ObretroArgs) this.navArgs.getValue()).getCategoryTitle());
    }

    @Override
    public ScreenController createTvPresenter() {
        // The TV presenter gets no category arguments, only the fragment and the two view models.
        return new ObretroTvPresenter(this, (PlaybackViewModel) this.playbackViewModelDelegate.getValue(), (ObretroViewModel) this.viewModelDelegate.getValue());
    }

    public ObretroFragment() {
        // Supplies the fragment's default view model factory to the nav graph scoped view model
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                ObretroFragment fragment = ObretroFragment.this;
                // Guards against a null outer reference before asking it for the factory.
                Objects.requireNonNull(fragment);
                ViewModelProvider.Factory factory = fragment.getDefaultViewModelProviderFactory();
                // Throws if no default factory was returned, so null never reaches the view model
                // lazy.
                Intrinsics.checkExpressionValueIsNotNull(factory, "defaultViewModelProviderFactory");
                return factory;
            }

            DefaultFactoryProducer() {
                super(0);
            }
        }
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer();
        // ObretroViewModel is scoped to the nav_obretro back stack entry, so
        // ObretroGenrePickerFragment, which uses the same id, shares this instance and its genre
        // state.
        Lazy backStackEntry = LazyKt.lazy(new BackStackEntryProducer(1, tv.torrovo.mobile.R.id.nav_obretro, this));
        // The same entry lazy feeds the store and the factory producer, so the instance is created
        // in, and kept by, that one entry's store.
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(1, backStackEntry, null);
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ObretroViewModel.class), storeProducer, new NavGraphFactoryProducer(1, factoryProducer, backStackEntry, null));
        // This is the activity-wide PlaybackViewModel, the same instance ObretroDetailsFragment
        // obtains when both fragments run in one activity.
        this.playbackViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(1, this), new ActivityFactoryProducer(1, this));
    }
}
