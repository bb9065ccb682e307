package com.bumptech.glide;

import android.content.Context;
import app.image.AppRequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's module (the processor does not run
 * in this build): Glide finds it by name, and it makes Glide.with hand out AppRequestManager, as
 * GlideUtils expects. Options and components come from the app's own module, as the processor
 * wires them.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final com.selnolix.imageloader.GlideModule appGlideModule;

    GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new com.selnolix.imageloader.GlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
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
