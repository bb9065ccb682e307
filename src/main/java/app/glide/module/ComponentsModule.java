package app.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * A module that can register or replace {@link Glide} components; it registers nothing by default.
 */
public abstract class ComponentsModule {
    /**
     * @param context  The context.
     * @param glide    The {@link Glide} instance.
     * @param registry The {@link Registry} to replace or register Glide components in.
     */
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
