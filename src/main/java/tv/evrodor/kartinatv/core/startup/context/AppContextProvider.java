package tv.evrodor.kartinatv.core.startup.context;

import android.app.Application;

import app.base.ProcessLifecycleMonitor;

/**
 * Sets the process-wide application context. ProcessLifecycleMonitor keeps it, and app.ext's
 * getApp() reads it from there, so this must run before anything calls getApp().
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static void init(Application application) {
        ProcessLifecycleMonitor.Companion.getInstance().initialize(application);
    }
}
