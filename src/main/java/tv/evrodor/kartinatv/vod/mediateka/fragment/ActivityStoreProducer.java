/*
 * Returns the host activity's view-model store on each call, so view models kept there outlive the
 * fragment and are shared with the activity's other fragments.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/** The activity's view-model store (the playback, shared by the activity's screens). */
public final class ActivityStoreProducer implements Function0<ViewModelStore> {
    private final int slot;
    private final Fragment fragment;

    public ActivityStoreProducer(int slot, Fragment fragment) {
        this.slot = slot;
        this.fragment = fragment;
    }

    @Override
    public ViewModelStore invoke() {
        // Only valid while attached, since requireActivity throws otherwise.
        return fragment.requireActivity().getViewModelStore();
    }
}
