package common.inject.support;

import androidx.work.DelegatingWorkerFactory;

/**
 * The application's WorkManager worker factory, injected into the Application and handed to
 * WorkManager through its configuration. Factories added with addFactory build the workers whose
 * constructors need more than a context and parameters; any other worker is built by WorkManager's
 * default reflection.
 */
public final class InjectedDependency extends DelegatingWorkerFactory {
    public InjectedDependency() {
        // The middle generation's workers that take the database or the billing client.
        addFactory(new tv.evrodor.kartinatv.tv.workers.AppWorkerFactory());
    }
}
