package app.glide.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * A module that can edit the {@link GlideBuilder}; it changes nothing by default.
 */
public abstract class AppOptionsModule extends ComponentsModule {
    /**
     * Does nothing by default.
     *
     * @param appContext The context.
     * @param builder    The {@link GlideBuilder} to configure.
     */
    public void applyOptions(Context appContext, GlideBuilder builder) {
    }

    /**
     * Whether manifest parsing should be enabled.
     *
     * @return always {@code true}
     */
    public boolean isManifestParsingEnabled() {
        return true;
    }
}
