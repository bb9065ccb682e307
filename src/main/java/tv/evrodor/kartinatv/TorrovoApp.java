package tv.evrodor.kartinatv;

import android.app.Application;

import androidx.work.Configuration;

import app.clock.TimeSync;
import app.cms.CmsMessageHandler;
import app.common.ConnectivityMonitor;
import app.remote.CentralManager;
import app.remote.CmsManagerCentral;
import common.inject.support.InjectedDependency;
import inject.base.app.support.managers.AppComponentManager;
import inject.base.core.ComponentHolder;
import tv.evrodor.kartinatv.core.startup.AppStartupRegistry;
import tv.evrodor.kartinatv.core.startup.context.AppContextProvider;

/**
 * Holds the app-wide component graph and hands it out through component(). It extends the older
 * generation's TorrovoApp, so one Application runs both set-ups (super.onCreate).
 */
public final class TorrovoApp extends tv.evrodor.TorrovoApp
        implements Configuration.Provider, ComponentHolder, CentralManager.CentralFactory {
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
        // The clock follows the middleware's server time, and requests wait for a network.
        TimeSync.getInstance().registerReceivers();
        ConnectivityMonitor.getInstance().subscribe();
    }

    /**
     * WorkManager is initialised on demand with the injected worker factory.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(injectedDependency).build();
    }

    /**
     * The in-process central that CentralManager creates while an activity is started.
     */
    @Override
    public CmsManagerCentral createCentral() {
        return new CmsMessageHandler();
    }
}
