/*
 * Hosts the main mediateka screen, pairing a primary and a secondary ScreenController with shared
 * dependencies. MediatekaViewModel is scoped to the nav_mediateka navigation entry and
 * PlaybackViewModel to the activity, while MediatekaFragmentArgs supply the promo and type values.
 * Only the primary presenter receives the type argument. Both presenters receive the same view
 * model instances because each Lazy resolves once.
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
import tv.evrodor.kartinatv.feature.media.presentation.presenter.MediatekaPrimaryPresenter;
import tv.evrodor.kartinatv.feature.media.presentation.presenter.MediatekaSecondaryPresenter;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaViewModel;

public final class MediatekaFragment extends BaseMediatekaFragment {
    private final NavArgsLazy navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(MediatekaFragmentArgs.class), new ArgumentsProducer(1, this));
    private final Lazy viewModel;
    private final Lazy playbackViewModel;

    public MediatekaFragment() {
        // Supplies this fragment's default view model factory
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            DefaultFactoryProducer() {
                super(0);
            }

            @Override
            public Object invoke() {
                ViewModelProvider.Factory factory = MediatekaFragment.this.getDefaultViewModelProviderFactory();
                return factory;
            }
        }
        DefaultFactoryProducer defaultFactory = new DefaultFactoryProducer();
        // MediatekaCategoryPickerFragment requests the same view model class with this same
        // destination id, so the category picker is set up to share this screen's
        // MediatekaViewModel.
        Lazy backStackEntry = LazyKt.lazy(new BackStackEntryProducer(2, tv.torrovo.mobile.R.id.nav_mediateka, this));
        NavGraphStoreProducer storeProducer = new NavGraphStoreProducer(2, backStackEntry, null);
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MediatekaViewModel.class), storeProducer, new NavGraphFactoryProducer(2, defaultFactory, backStackEntry, null));
        playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(1, this), new ActivityFactoryProducer(1, this));
    }

    @Override
    public ScreenController createPrimaryPresenter() {
        // getNavArgs is called twice here, but the NavArgsLazy parses the arguments only once.
        return new MediatekaPrimaryPresenter(this, (PlaybackViewModel) this.playbackViewModel.getValue(), (MediatekaViewModel) this.viewModel.getValue(), getNavArgs().getPromo(), getNavArgs().getType());
    }

    /**
     * This is the single place that casts the lazily parsed arguments to MediatekaFragmentArgs.
     */
    private final MediatekaFragmentArgs getNavArgs() {
        return (MediatekaFragmentArgs) this.navArgs.getValue();
    }

    @Override
    public ScreenController createSecondaryPresenter() {
        // Unlike the primary presenter, this one gets no type value.
        return new MediatekaSecondaryPresenter(this, (PlaybackViewModel) this.playbackViewModel.getValue(), (MediatekaViewModel) this.viewModel.getValue(), getNavArgs().getPromo());
    }
}
