/*
 * Declares the two callbacks a module receives: registering components in a Glide Registry, and
 * applying options to a GlideBuilder.
 */
package app.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public interface ModuleCallbacks {

    void registerComponents(Context context, Glide glide, Registry registry);

    void applyOptions(Context context, GlideBuilder builder);
}
