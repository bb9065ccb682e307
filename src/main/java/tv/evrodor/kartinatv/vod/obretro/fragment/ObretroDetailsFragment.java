/*
 * Creates the phone and TV presenters for an Obretro details screen. Each presenter gets the
 * fragment, an activity-scoped PlaybackViewModel, an ObretroDetailsViewModel and the
 * ObretroDetailsFragmentArgs read from the fragment's arguments. The constructor only sets up Lazy
 * delegates, and each value is produced on its first getValue call, which in this class happens
 * only inside the two presenter factories. The details view model lives in the store of the
 * nav_obretro_details back stack entry, so it is kept for as long as that entry stays on the back
 * stack.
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
import tv.evrodor.kartinatv.feature.obretro.ui.presenter.DetailsPresenter;
import tv.evrodor.kartinatv.feature.obretro.ui.presenter.DetailsTvPresenter;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroDetailsViewModel;

public final class ObretroDetailsFragment extends BaseDetailsFragment {
    /**
     * Arguments are parsed into ObretroDetailsFragmentArgs on first access, so the fragment's
     * arguments must already be set by then.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(ObretroDetailsFragmentArgs.class), new ArgumentsProducer(0, this));
    private final Lazy viewModelDelegate;
    /**
     * Store and factory come from the host activity, so every fragment in that activity that uses
     * the activity producers gets this same PlaybackViewModel.
     */
    private final Lazy playbackViewModelDelegate;

    @Override
    public ScreenController createPresenter() {
        return new DetailsPresenter(this, (PlaybackViewModel) this.playbackViewModelDelegate.getValue(), (ObretroDetailsViewModel) this.viewModelDelegate.getValue(), (ObretroDetailsFragmentArgs) this.navArgs.getValue());
    }

    @Override
    public ScreenController createTvPresenter() {
        // Takes exactly the same inputs as createPresenter; only the presenter class built
        // differs.
        return new DetailsTvPresenter(this, (PlaybackViewModel) this.playbackViewModelDelegate.getValue(), (ObretroDetailsViewModel) this.viewModelDelegate.getValue(), (ObretroDetailsFragmentArgs) this.navArgs.getValue());
    }

    public ObretroDetailsFragment() {
        // Supplies the fragment's default view model factory to the nav graph scoped view model
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                ObretroDetailsFragment fragment = ObretroDetailsFragment.this;
                // Guards against a null outer reference before asking it for the factory.
                Objects.requireNonNull(fragment);
                ViewModelProvider.Factory factory = fragment.getDefaultViewModelProviderFactory();
                // Throws if the fragment returned no default factory, instead of handing null on
                // to the view model lazy.
                Intrinsics.checkExpressionValueIsNotNull(factory, "defaultViewModelProviderFactory");
                return factory;
            }

            DefaultFactoryProducer() {
                // Arity 0 matches Function0, the no-argument lambda this class implements.
                super(0);
            }
        }
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer();
        // The details view model is scoped to the nav_obretro_details back stack entry, so
        // ObretroSeasonPickerFragment, which uses the same id, shares this instance.
        Lazy backStackEntry = LazyKt.lazy(new BackStackEntryProducer(0, tv.torrovo.mobile.R.id.nav_obretro_details, this));
        // The store comes from the back stack entry, and the same entry lazy is also given to the
        // factory producer, so both resolve one and the same entry.
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(0, backStackEntry, null);
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ObretroDetailsViewModel.class), storeProducer, new NavGraphFactoryProducer(0, factoryProducer, backStackEntry, null));
        // Unlike the nav-scoped details view model above, this one uses the activity's store and
        // factory.
        this.playbackViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(0, this), new ActivityFactoryProducer(0, this));
    }
}
