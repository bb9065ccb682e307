package tv.evrodor.kartinatv.search.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/**
 * Names the owner a search view model lives in: slot 0 is the screen itself (the search), slot 1
 * the activity (the account, shared by every screen of the activity).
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
        return slot == 1 ? fragment.requireActivity() : fragment;
    }
}
