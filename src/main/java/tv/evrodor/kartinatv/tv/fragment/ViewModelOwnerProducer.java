package tv.evrodor.kartinatv.tv.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/** The activity, the owner of the account the activity's screens share. */
final class ViewModelOwnerProducer implements Function0<ViewModelStoreOwner> {
    private final Fragment fragment;

    ViewModelOwnerProducer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelStoreOwner invoke() {
        return fragment.requireActivity();
    }
}
