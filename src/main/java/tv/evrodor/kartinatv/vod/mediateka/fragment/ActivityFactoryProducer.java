/*
 * Supplies the host activity's default view-model factory on each call, so view models built with
 * it are made the way the activity makes its own.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** The activity's view-model factory. */
public final class ActivityFactoryProducer implements Function0<ViewModelProvider.Factory> {
    private final int slot;
    private final Fragment fragment;

    public ActivityFactoryProducer(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
