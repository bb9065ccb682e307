/*
 * Fragment whose screen logic is an InjectionListener built from the fragment itself plus a
 * PlaybackViewModel and an AccountViewModel, both obtained lazily through createViewModelLazy.
 */
package tv.evrodor.kartinatv.vod.board.fragment;

import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityFactoryProducer;
import tv.evrodor.kartinatv.vod.mediateka.fragment.ActivityStoreProducer;
import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.feature.vod.board.listener.InjectionListener;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

public final class VodBoardFragment extends BaseFragment {
    /**
     * The delegate resolves its view model on first getValue, not at construction; its store and
     * factory producers get index 0 here and 1 for the account model, each with this fragment
     * passed in.
     */
    private final Lazy playbackViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ActivityStoreProducer(0, this), new ActivityFactoryProducer(0, this));
    private final Lazy accountViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AccountViewModel.class), new ActivityStoreProducer(1, this), new ActivityFactoryProducer(1, this));

    @Override
    public ScreenController createScreenController() {
        // Reading both delegates here creates the view models if they were not resolved yet.
        return new InjectionListener(this, (PlaybackViewModel) this.playbackViewModel$delegate.getValue(), (AccountViewModel) this.accountViewModel$delegate.getValue());
    }
}
