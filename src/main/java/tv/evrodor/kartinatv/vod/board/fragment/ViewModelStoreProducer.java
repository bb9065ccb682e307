package tv.evrodor.kartinatv.vod.board.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/** The activity's view-model store: the board's playback (slot 0) and account (slot 1) are the activity's. */
final class ViewModelStoreProducer implements Function0<ViewModelStore> {
    private final int slot;
    private final Fragment fragment;

    ViewModelStoreProducer(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public ViewModelStore invoke() {
        return fragment.requireActivity().getViewModelStore();
    }
}
