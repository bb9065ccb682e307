package tv.evrodor.kartinatv.vod.mediateka.fragment;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.functions.Function0;

/** The back-stack entry of the graph the screen's view model is shared in (the provider's graph). */
public final class BackStackEntryProducer implements Function0<NavBackStackEntry> {
    private final int slot;
    private final int graphId;
    private final Fragment fragment;

    public BackStackEntryProducer(int slot, int graphId, Fragment fragment) {
        this.slot = slot;
        this.graphId = graphId;
        this.fragment = fragment;
    }

    @Override
    public NavBackStackEntry invoke() {
        return NavHostFragment.findNavController(fragment).getBackStackEntry(graphId);
    }
}
