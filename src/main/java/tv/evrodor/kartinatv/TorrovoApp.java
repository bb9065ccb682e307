package tv.evrodor.kartinatv;

import android.app.Application;

import common.inject.support.InjectedDependency;
import inject.base.app.support.managers.AppComponentManager;
import inject.base.core.ComponentHolder;
import tv.evrodor.kartinatv.core.startup.AppStartupRegistry;
import tv.evrodor.kartinatv.core.startup.context.AppContextProvider;

/**
 * Holds the app-wide component graph and hands it out through component().
 */
public final class TorrovoApp extends Application
        implements androidx.work.c_2, ComponentHolder {
    public InjectedDependency injectedDependency;

    private final AppComponentManager appGraph =
            new AppComponentManager(new AppModule(this));

    private final AppStartupRegistry appInitializer = new AppStartupRegistry();

    /**
     * Returns the graph's component; onCreate casts this same object to AppComponent.
     */
    @Override
    public final Object component() {
        return appGraph.getComponent();
    }

    @Override
    public void onCreate() {
        // The context provider is set, then fields are injected, both before super.onCreate, so
        // they are ready before the base creation step runs.
        AppContextProvider.init(this);
        ((AppComponent) appGraph.getComponent()).inject(this);

        super.onCreate();
    }
}
