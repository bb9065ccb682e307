package tv.evrodor.kartinatv.vod.mediateka.fragment;

import androidx.lifecycle.ViewModelStore;
import androidx.navigation.NavBackStackEntry;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** The view-model store of the provider's graph, so its screens share the view model. */
public final class NavGraphStoreProducer implements Function0<ViewModelStore> {
    private final int slot;
    private final Lazy<NavBackStackEntry> entry;

    public NavGraphStoreProducer(int slot, Lazy<NavBackStackEntry> entry, Object unused) {
        this.slot = slot;
        this.entry = entry;
    }

    @Override
    public ViewModelStore invoke() {
        return entry.getValue().getViewModelStore();
    }
}
