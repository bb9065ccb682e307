package tv.evrodor.kartinatv.search.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a view-model store: of the owner an OwnerProducer names, or, given the screen itself,
 * of its activity (the playback, shared by the activity's screens).
 */
final class StoreProducer implements Function0<ViewModelStore> {
    private final int slot;
    private final Object source;

    StoreProducer(int slot, Object source) {
        this.slot = slot;
        this.source = source;
    }

    @Override
    public ViewModelStore invoke() {
        ViewModelStoreOwner owner = source instanceof OwnerProducer ? ((OwnerProducer) source).invoke()
                : ((Fragment) source).requireActivity();
        return owner.getViewModelStore();
    }
}
