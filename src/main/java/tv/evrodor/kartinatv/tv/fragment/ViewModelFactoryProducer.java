package tv.evrodor.kartinatv.tv.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** The factory of the store ViewModelStoreProducer gives for the same slot: the screen's (0) or the activity's (1). */
final class ViewModelFactoryProducer implements Function0<ViewModelProvider.Factory> {
    private final int slot;
    private final Fragment fragment;

    ViewModelFactoryProducer(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return slot == 1 ? fragment.requireActivity().getDefaultViewModelProviderFactory() : fragment.getDefaultViewModelProviderFactory();
    }
}
