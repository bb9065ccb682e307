package tv.evrodor.kartinatv.vod.mediateka.fragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** The factory of the view model shared in the provider's graph: the one the screen names. */
public final class NavGraphFactoryProducer implements Function0<ViewModelProvider.Factory> {
    private final int slot;
    private final Function0<?> factory;

    public NavGraphFactoryProducer(int slot, Function0<?> factory, Lazy<NavBackStackEntry> entry, Object unused) {
        this.slot = slot;
        this.factory = factory;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return (ViewModelProvider.Factory) factory.invoke();
    }
}
