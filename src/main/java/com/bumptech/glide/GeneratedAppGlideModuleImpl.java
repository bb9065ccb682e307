package com.bumptech.glide;

import android.content.Context;
import app.image.AppRequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's module (the processor does not run
 * in this build): Glide finds it by name, and it makes Glide.with hand out AppRequestManager, as
 * GlideUtils expects. The app's own GlideModule stays out of the build (see README).
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
