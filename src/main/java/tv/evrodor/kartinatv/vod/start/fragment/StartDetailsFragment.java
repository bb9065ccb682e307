/*
 * Builds the start-service details screen by supplying a primary and a secondary presenter, each
 * given the same playback view model, details view model, navigation arguments and dispatchers.
 * The constructor only wires lazy holders; nothing is resolved until a presenter is created and
 * calls getValue. The details view model lives in the store of the nav_start_details back stack
 * entry, so the season picker, which uses that same entry, gets the same instance. The playback
 * view model comes from the hosting activity's store instead.
 */
package tv.evrodor.kartinatv.vod.start.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import tv.evrodor.kartinatv.common.AppDispatchers;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.feature.vod.presentation.controller.StartDetailsMainController;
import tv.evrodor.kartinatv.feature.vod.presentation.controller.StartDetailsSecondaryController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartDetailsViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityStoreProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ArgumentsProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.BackStackEntryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphStoreProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.BaseMediatekaFragment;
import kotlin.Lazy;
import androidx.navigation.NavArgsLazy;

public final class StartDetailsFragment extends BaseMediatekaFragment {

    /**
     * Must be assigned before either presenter is created, because the constructor never sets it
     * and both controllers receive it as it stands.
     */
    public AppDispatchers dispatchers;

    /**
     * NavArgsLazy parses the arguments on the first getValue and caches them, so both presenters
     * get one parsed instance.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(StartDetailsFragmentArgs.class),
            new ArgumentsProducer(0, this));
    private final Lazy detailsViewModel;
    private final Lazy playbackViewModel;

    @Override
    public ScreenController createPrimaryPresenter() {
        // Calling getValue here is the first point where the view models are fetched and the
        // arguments are read, so the fragment must be attached and have its arguments set.
        return new StartDetailsMainController(this,
                (PlaybackViewModel) playbackViewModel.getValue(),
                (StartDetailsViewModel) detailsViewModel.getValue(),
                (StartDetailsFragmentArgs) navArgs.getValue(),
                dispatchers);
    }

    @Override
    public ScreenController createSecondaryPresenter() {
        // Gets the same view model and argument instances as the primary presenter, because each
        // lazy keeps its first value.
        return new StartDetailsSecondaryController(this,
                (PlaybackViewModel) playbackViewModel.getValue(),
                (StartDetailsViewModel) detailsViewModel.getValue(),
                (StartDetailsFragmentArgs) navArgs.getValue(),
                dispatchers);
    }

    public StartDetailsFragment() {
        // Supplies the fragment's default view model factory
        final class DefaultFactoryProducer extends Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                return StartDetailsFragment.this.getDefaultViewModelProviderFactory();
            }

            DefaultFactoryProducer() {
                super(0);
            }
        }
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer();
        // The details view model is scoped to the navigation graph's back stack entry
        Lazy backStackEntry = kotlin.LazyKt.lazy(new BackStackEntryProducer(0, tv.torrovo.mobile.R.id.nav_start_details, this));
        // The store producer and the factory producer read one shared lazy back stack entry, so
        // the view model's store and its default factory come from the same entry.
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(0, backStackEntry, null);
        detailsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StartDetailsViewModel.class), storeProducer,
                new NavGraphFactoryProducer(0, factoryProducer, backStackEntry, null));
        // Activity scope means this view model outlives the screen and is shared with other
        // fragments of the same activity.
        playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(0, this),
                new ActivityFactoryProducer(0, this));
    }
}
