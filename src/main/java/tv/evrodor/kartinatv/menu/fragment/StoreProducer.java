package tv.evrodor.kartinatv.menu.fragment;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/** Supplies the view-model store of an owner: a screen itself, or the one an OwnerProducer names. */
final class StoreProducer implements Function0<ViewModelStore> {
    private final int slot;
    private final Object source;

    StoreProducer(int slot, Object source) {
        this.slot = slot;
        this.source = source;
    }

    @Override
    public ViewModelStore invoke() {
        Object owner = source instanceof OwnerProducer ? ((OwnerProducer) source).invoke() : source;
        return ((ViewModelStoreOwner) owner).getViewModelStore();
    }
}
