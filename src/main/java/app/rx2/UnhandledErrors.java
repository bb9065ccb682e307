/*
 * Installs a global RxJava error handler that logs the errors RxJava could not deliver instead of
 * applying its default handling.
 */
package app.rx2;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import io.reactivex.plugins.RxJavaPlugins;

public abstract class UnhandledErrors {
    private static final TaggedLogger log = LoggerFactory.forClass(UnhandledErrors.class);
    private static boolean hasInstalledHandler;
    public static void install() {
        // Calls after the first return here, so the handler is set only once while the flag stays
        // true.
        if (hasInstalledHandler) {
            return;
        }

        hasInstalledHandler = true;
        RxJavaPlugins.setErrorHandler(e -> logError((Throwable) e));
    }

    private static void logError(Throwable throwable) {
        log.errorWith(throwable, "unhandled RxJava exception (nothing crashed, don't worry)");
    }

}
