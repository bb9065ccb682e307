package app.ext;

import kotlin.jvm.internal.Intrinsics;

import app.base.ProcessLifecycleMonitor;
import app.navigation2.DetailProvider;
import app.navigation2.DetailProviderHost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

public abstract class ContextKt {
    public static final Application getApp() {
        Application application = ProcessLifecycleMonitor.Companion.getInstance().getApplication();
        // Fails at once if the process monitor has no application yet.
        Intrinsics.checkNotNullExpressionValue(application, "get(...)");
        return application;
    }

    /** Unwraps the context down to its activity and returns the activity's detail provider, if any. */
    public static final DetailProvider findActivityComponent(Context context) {
        DetailProviderHost detailProviderHost;
        // Follows base contexts until an activity is found. A context that is neither an activity
        // nor a wrapper ends the walk with null, and so does a null context.
        while (!(context instanceof Activity)) {
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // An activity that is not a DetailProviderHost yields null.
        if (context instanceof DetailProviderHost) {
            detailProviderHost = (DetailProviderHost) context;
        } else {
            detailProviderHost = null;
        }
        return detailProviderHost != null ? detailProviderHost.getDetailProvider() : null;
    }

    public static final Application getAppContext() {
        return getApp();
    }
}
