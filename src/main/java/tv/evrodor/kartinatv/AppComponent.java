package tv.evrodor.kartinatv;

import common.inject.support.InjectedDependency;

/**
 * The application's component: holds one instance of each object the module provides and injects
 * them into the Application.
 */
public final class AppComponent {
    private final InjectedDependency workerFactory;

    AppComponent(AppModule module) {
        this.workerFactory = module.provideWorkerFactory();
    }

    public void inject(TorrovoApp app) {
        app.injectedDependency = workerFactory;
    }
}
