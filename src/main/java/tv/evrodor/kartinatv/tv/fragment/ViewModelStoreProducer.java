package tv.evrodor.kartinatv.tv.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a view-model store: slot 0 the screen's own (the TV state), slot 1 the activity's (the
 * playback), slot 2 that of the owner a ViewModelOwnerProducer names (the account).
 */
final class ViewModelStoreProducer implements Function0<ViewModelStore> {
    private final int slot;
    private final Object source;

    ViewModelStoreProducer(int slot, Object source) {
        this.slot = slot;
        this.source = source;
    }

    @Override
    public ViewModelStore invoke() {
        if (source instanceof ViewModelOwnerProducer) return ((ViewModelOwnerProducer) source).invoke().getViewModelStore();
        Fragment fragment = (Fragment) source;
        return slot == 1 ? fragment.requireActivity().getViewModelStore() : fragment.getViewModelStore();
    }
}
