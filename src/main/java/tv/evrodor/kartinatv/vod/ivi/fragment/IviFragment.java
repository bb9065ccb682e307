/*
 * Gives the main Ivi screen a player presenter and a simple presenter. Both take the playback view
 * model and IviViewModel, and only the player presenter also gets the category and genre from the
 * navigation arguments. IviViewModel is tied to a navigation entry looked up by R.id.nav_ivi, the
 * same id IviCategoryPickerFragment uses, while the playback view model comes from the Activity
 * producers. All three lazies resolve when a presenter is first created.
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
import tv.evrodor.kartinatv.provider.ivi.ui.controller.IviPlayerController;
import tv.evrodor.kartinatv.provider.ivi.ui.controller.IviSimpleController;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviViewModel;

public final class IviFragment extends BaseIviFragment {

    /**
     * Parsed from the fragment's arguments on first access and then cached, so the two getValue
     * calls below return the same object.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(IviFragmentArgs.class),
            new ArgumentsProducer(1, this));

    private final Lazy<IviViewModel> viewModel;

    private final Lazy<PlaybackViewModel> playbackViewModel;

    @Override
    public ScreenController createPlayerPresenter() {
        // Category and genre come from the navigation arguments, not from the view model's
        // selected-category state.
        return new IviPlayerController(this, this.playbackViewModel.getValue(), this.viewModel.getValue(),
                ((IviFragmentArgs) this.navArgs.getValue()).getCategory(), ((IviFragmentArgs) this.navArgs.getValue()).getGenre());
    }

    @Override
    public ScreenController createSimplePresenter() {
        // Needs no navigation arguments, so creating it does not parse them.
        return new IviSimpleController(this, this.playbackViewModel.getValue(), this.viewModel.getValue());
    }

    public IviFragment() {
        // Supplies the fragment's default factory to NavGraphFactoryProducer along with the
        // navigation entry.
        final class DefaultFactoryLambda extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                IviFragment fragment = IviFragment.this;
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
        // Resolved once on first use and shared by the store and factory producers of
        // IviViewModel.
        Lazy navEntry = LazyKt.lazy(new BackStackEntryProducer(2, R.id.nav_ivi, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(2, navEntry, null);
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(IviViewModel.class),
                storeProducer, new NavGraphFactoryProducer(2, factoryProducer, navEntry, null));
        playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(1, this),
                new ActivityFactoryProducer(1, this));
    }
}
