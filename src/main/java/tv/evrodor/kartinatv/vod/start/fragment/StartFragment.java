/*
 * Builds the start-service landing screen by supplying a primary and a secondary presenter that
 * share one playback view model and one start view model. The primary controller also gets the
 * promo and url values read from the navigation arguments; the secondary gets only the two view
 * models. The start view model is kept in the store of the nav_start back stack entry, which the
 * genre picker also uses, so both fragments act on the same genre state. The playback view model
 * comes from the activity.
 */
package tv.evrodor.kartinatv.vod.start.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.feature.vod.presentation.controller.StartMainController;
import tv.evrodor.kartinatv.feature.vod.presentation.controller.StartSecondaryController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityStoreProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ArgumentsProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.BackStackEntryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.NavGraphStoreProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.BaseMediatekaFragment;
import kotlin.Lazy;
import androidx.navigation.NavArgsLazy;

public final class StartFragment extends BaseMediatekaFragment {

    /**
     * NavArgsLazy caches the parsed arguments after the first read, so the two reads in the
     * primary presenter use one instance.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(StartFragmentArgs.class),
            new ArgumentsProducer(1, this));
    private final Lazy startViewModel;
    private final Lazy playbackViewModel;

    @Override
    public ScreenController createPrimaryPresenter() {
        // Promo and url are taken from the arguments here and passed as plain values, so later
        // changes to the arguments are not seen by the controller.
        return new StartMainController(this,
                (PlaybackViewModel) playbackViewModel.getValue(),
                (StartViewModel) startViewModel.getValue(),
                ((StartFragmentArgs) navArgs.getValue()).getPromo(),
                ((StartFragmentArgs) navArgs.getValue()).getUrl());
    }

    @Override
    public ScreenController createSecondaryPresenter() {
        // Unlike the primary controller, this one receives no navigation arguments.
        return new StartSecondaryController(this,
                (PlaybackViewModel) playbackViewModel.getValue(),
                (StartViewModel) startViewModel.getValue());
    }

    public StartFragment() {
        // Supplies the fragment's default view model factory
        final class DefaultFactoryProducer extends Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                return StartFragment.this.getDefaultViewModelProviderFactory();
            }

            DefaultFactoryProducer() {
                super(0);
            }
        }
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer();
        // The start view model is scoped to the navigation graph's back stack entry
        Lazy backStackEntry = kotlin.LazyKt.lazy(new BackStackEntryProducer(1, tv.torrovo.mobile.R.id.nav_start, this));
        // Store and factory producer share one lazily looked-up nav_start back stack entry, so the
        // view model and its factory defaults come from the same entry.
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(1, backStackEntry, null);
        startViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StartViewModel.class), storeProducer,
                new NavGraphFactoryProducer(1, factoryProducer, backStackEntry, null));
        // Activity scope lets this playback view model be shared with the details screen and other
        // fragments of the same activity.
        playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(1, this),
                new ActivityFactoryProducer(1, this));
    }
}
