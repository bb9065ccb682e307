/*
 * Gives the Ivi details screen its two presenters, one for the player and one for the trailer.
 * Both are built from the same playback view model, details view model and parsed navigation
 * arguments. The constructor only wires lazies: the details view model takes its store and factory
 * from a navigation entry looked up by R.id.nav_ivi_details, while the playback view model uses
 * the Activity store and factory producers. Nothing is resolved until a presenter is created.
 */
package tv.evrodor.kartinatv.vod.ivi.fragment;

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

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.provider.ivi.ui.controller.IviDetailsPlayerController;
import tv.evrodor.kartinatv.provider.ivi.ui.controller.IviDetailsTrailerController;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviDetailsViewModel;

public final class IviDetailsFragment extends BaseDetailsFragment {

    /**
     * NavArgsLazy parses the fragment's arguments into IviDetailsFragmentArgs on first getValue
     * and then returns the cached result.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(IviDetailsFragmentArgs.class),
            new ArgumentsProducer(0, this));

    private final Lazy<IviDetailsViewModel> detailsViewModel;

    /**
     * Kept apart from the details view model, because its store comes from ActivityStoreProducer
     * rather than from the navigation entry.
     */
    private final Lazy<PlaybackViewModel> playbackViewModel;

    @Override
    public ScreenController createPlayerPresenter() {
        // The first call here resolves both view models and the arguments, so the fragment must
        // already have its arguments and a navigation entry to look up.
        return new IviDetailsPlayerController(this, this.playbackViewModel.getValue(), this.detailsViewModel.getValue(),
                (IviDetailsFragmentArgs) this.navArgs.getValue());
    }

    @Override
    public ScreenController createTrailerPresenter() {
        // Same inputs as the player presenter; both presenters receive the same lazily cached
        // instances.
        return new IviDetailsTrailerController(this, this.playbackViewModel.getValue(), this.detailsViewModel.getValue(),
                (IviDetailsFragmentArgs) this.navArgs.getValue());
    }

    public IviDetailsFragment() {
        // Returns the fragment's default factory, which is passed to NavGraphFactoryProducer
        // together with the navigation entry.
        final class DefaultFactoryLambda extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                IviDetailsFragment fragment = IviDetailsFragment.this;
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
        // and factory producers; IviSeasonPickerFragment uses the same id.
        Lazy navEntry = LazyKt.lazy(new BackStackEntryProducer(1, R.id.nav_ivi_details, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(1, navEntry, null);
        detailsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(IviDetailsViewModel.class), storeProducer,
                new NavGraphFactoryProducer(1, factoryProducer, navEntry, null));
        playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(0, this),
                new ActivityFactoryProducer(0, this));
    }
}
