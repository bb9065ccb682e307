/*
 * Hosts the mediateka details screen by wiring three lazily resolved dependencies into a primary
 * and a secondary ScreenController. Navigation arguments come from MediatekaDetailsFragmentArgs.
 * MediatekaDetailsViewModel is scoped to the nav_mediateka_details navigation entry, and
 * PlaybackViewModel is scoped to the activity. Each Lazy resolves once, so both presenters receive
 * the same instances whichever one is created first.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.feature.media.presentation.presenter.MediatekaDetailsPrimaryPresenter;
import tv.evrodor.kartinatv.feature.media.presentation.presenter.MediatekaDetailsSecondaryPresenter;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaDetailsViewModel;

public final class MediatekaDetailsFragment extends BaseMediatekaDetailsFragment {
    /**
     * Arguments are parsed on the first getValue, so construction does not read the fragment's
     * arguments yet.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(MediatekaDetailsFragmentArgs.class), new ArgumentsProducer(0, this));
    private final Lazy detailsViewModel;
    private final Lazy playbackViewModel;

    public MediatekaDetailsFragment() {
        // Supplies this fragment's default view model factory
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            DefaultFactoryProducer() {
                super(0);
            }

            @Override
            public Object invoke() {
                ViewModelProvider.Factory factory = MediatekaDetailsFragment.this.getDefaultViewModelProviderFactory();
                return factory;
            }
        }
        DefaultFactoryProducer defaultFactory = new DefaultFactoryProducer();
        // MediatekaSeasonPickerFragment uses this same entry for this view model class, so the
        // season picker and the details screen are set up to work on one instance.
        Lazy backStackEntry = LazyKt.lazy(new BackStackEntryProducer(1, tv.torrovo.mobile.R.id.nav_mediateka_details, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(1, backStackEntry, null);
        detailsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MediatekaDetailsViewModel.class), storeProducer, new NavGraphFactoryProducer(1, defaultFactory, backStackEntry, null));
        // The activity-level store and factory let other fragments of the same activity that
        // request PlaybackViewModel from the activity store get the same object.
        playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(0, this), new ActivityFactoryProducer(0, this));
    }

    @Override
    public ScreenController createPrimaryPresenter() {
        // The first call here forces all three lazies; the later call from the secondary presenter
        // reuses the results.
        return new MediatekaDetailsPrimaryPresenter(this, (PlaybackViewModel) this.playbackViewModel.getValue(), (MediatekaDetailsViewModel) this.detailsViewModel.getValue(), (MediatekaDetailsFragmentArgs) this.navArgs.getValue());
    }

    @Override
    public ScreenController createSecondaryPresenter() {
        return new MediatekaDetailsSecondaryPresenter(this, (PlaybackViewModel) this.playbackViewModel.getValue(), (MediatekaDetailsViewModel) this.detailsViewModel.getValue(), (MediatekaDetailsFragmentArgs) this.navArgs.getValue());
    }
}
