package tv.evrodor.kartinatv.vod.obretro.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/** The activity's view-model store (the playback, shared by the activity's screens). */
final class ViewModelStoreProvider implements Function0<ViewModelStore> {
    private final int slot;
    private final Fragment fragment;

    ViewModelStoreProvider(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public ViewModelStore invoke() {
        return fragment.requireActivity().getViewModelStore();
    }
}
