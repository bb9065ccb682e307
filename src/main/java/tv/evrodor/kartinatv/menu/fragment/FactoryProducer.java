/*
 * Supplies, on each call, the default view-model factory of the fragment it was built with, so
 * that screen's own factory creates its view model.
 */
package tv.evrodor.kartinatv.menu.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** The screen's own view-model factory (see BaseFragment). */
final class FactoryProducer implements Function0<ViewModelProvider.Factory> {
    private final int slot;
    private final Fragment fragment;

    FactoryProducer(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // This is read at call time rather than at construction, so the fragment's state when the
        // view model is requested is what counts.
        return fragment.getDefaultViewModelProviderFactory();
    }
}
