package tv.evrodor.kartinatv.vod.board.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** The activity's view-model factory, for the activity-scoped playback (slot 0) and account (slot 1). */
final class ViewModelFactoryProducer implements Function0<ViewModelProvider.Factory> {
    private final int slot;
    private final Fragment fragment;

    ViewModelFactoryProducer(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
