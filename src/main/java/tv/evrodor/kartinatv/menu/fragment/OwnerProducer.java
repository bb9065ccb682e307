package tv.evrodor.kartinatv.menu.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/**
 * Names the owner a menu screen's view model lives in: slot 0 is the activity (the account, shared
 * by every screen of the activity), any other slot the screen itself.
 */
final class OwnerProducer implements Function0<ViewModelStoreOwner> {
    private final int slot;
    private final Fragment fragment;

    OwnerProducer(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public ViewModelStoreOwner invoke() {
        return slot == 0 ? fragment.requireActivity() : fragment;
    }
}
