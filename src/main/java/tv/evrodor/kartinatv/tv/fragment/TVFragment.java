/*
 * Supplies BaseTVFragment with a phone or a tablet screen controller, and both are built on the
 * same TV, playback and account view models, which are obtained lazily. On a fresh creation the TV
 * model is reset to empty defaults. Each view creation then starts a group load before the base
 * class builds the view, and does so only when the group list is still empty.
 */
package tv.evrodor.kartinatv.tv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.channels.ui.adapter.PhoneTvAdapter;
import tv.evrodor.kartinatv.channels.ui.adapter.TabletTvAdapter;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.tv.viewmodel.TVViewModel;

public final class TVFragment extends BaseTVFragment implements tv.evrodor.kartinatv.base.fragment.KeyEventFragment {
    /**
     * The view model is created only when getValue is first called. onCreateView always calls it,
     * and onCreate calls it on a fresh start.
     */
    private final Lazy tvViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TVViewModel.class), new ViewModelStoreProducer(0, this), new ViewModelFactoryProducer(0, this));
    private final Lazy playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new ViewModelStoreProducer(1, this), new ViewModelFactoryProducer(1, this));
    // the account view model takes its store from the owner given by ViewModelOwnerProducer and uses the default factory
    private final Lazy accountViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AccountViewModel.class), new ViewModelStoreProducer(2, new ViewModelOwnerProducer(this)), null);

    @Override // tv.evrodor.kartinatv.tv.fragment.BaseTVFragment
    public ScreenController createPhoneAdapter() {
        // Both adapter factories pass the same model instances, because each Lazy returns its
        // cached value after the first getValue.
        return new PhoneTvAdapter(this, getTvViewModel(), (PlaybackViewModel) this.playbackViewModel.getValue(), (AccountViewModel) this.accountViewModel.getValue());
    }

    @Override // tv.evrodor.kartinatv.tv.fragment.BaseTVFragment
    public ScreenController createTabletAdapter() {
        return new TabletTvAdapter(this, getTvViewModel(), (PlaybackViewModel) this.playbackViewModel.getValue(), (AccountViewModel) this.accountViewModel.getValue());
    }

    private final TVViewModel getTvViewModel() {
        return (TVViewModel) this.tvViewModel.getValue();
    }

    /**
     * A fresh creation wipes TVViewModel back to its empty defaults through resetState, after
     * super.onCreate has run; a re-creation with saved state keeps the retained model.
     */
    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getTvViewModel().resetState();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before super.onCreateView, so the group request is already launched when the
        // base view is built. After resetState the group list is an empty ArrayList, so a fresh
        // fragment always loads. A retained model that already holds groups skips the request.
        getTvViewModel().loadGroupsIfEmpty();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
