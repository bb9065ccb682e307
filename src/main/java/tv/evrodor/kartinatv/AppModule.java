package tv.evrodor.kartinatv;

import android.app.Application;

import common.inject.support.InjectedDependency;
import inject.base.app.support.managers.AppComponentManager;

/**
 * Provides the application-wide objects and supplies the component that injects them.
 */
public final class AppModule implements AppComponentManager.ComponentSupplier {
    /** The application the graph is built for. */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public InjectedDependency provideWorkerFactory() {
        return new InjectedDependency();
    }

    @Override
    public Object get() {
        return new AppComponent(this);
    }
}
