/*
 * Supplies, when invoked, the default view-model factory of the activity the fragment is attached
 * to; requireActivity throws IllegalStateException if the fragment is not attached at that moment.
 */
package tv.evrodor.kartinatv.search.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** The activity's view-model factory, for the activity-scoped playback. */
final class FactoryProducer implements Function0<ViewModelProvider.Factory> {
    private final Fragment fragment;

    FactoryProducer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
