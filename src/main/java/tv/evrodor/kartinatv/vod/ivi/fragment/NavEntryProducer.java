package tv.evrodor.kartinatv.vod.ivi.fragment;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.functions.Function0;

/** The back-stack entry of the graph the screen's view model is shared in (nav_ivi or nav_ivi_details). */
final class NavEntryProducer implements Function0<NavBackStackEntry> {
    private final int slot;
    private final int graphId;
    private final Fragment fragment;

    NavEntryProducer(int slot, int graphId, Fragment fragment) {
        this.slot = slot;
        this.graphId = graphId;
        this.fragment = fragment;
    }

    @Override
    public NavBackStackEntry invoke() {
        return NavHostFragment.findNavController(fragment).getBackStackEntry(graphId);
    }
}
