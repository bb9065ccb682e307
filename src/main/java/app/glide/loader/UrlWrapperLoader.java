/*
 * Lets Glide load plain java.net.URL models by wrapping each one in a GlideUrl and delegating to
 * the GlideUrl-to-InputStream loader the registry provides. The Factory resolves that delegate on
 * each build call, and the loader keeps no other state.
 */
package app.glide.loader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

public class UrlWrapperLoader implements ModelLoader<java.net.URL, InputStream> {
    private final ModelLoader<GlideUrl, InputStream> wrappedLoader;

    public UrlWrapperLoader(ModelLoader<GlideUrl, InputStream> wrappedLoader) {
        this.wrappedLoader = wrappedLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
        java.net.URL model, int width, int height, Options options) {
        // A new GlideUrl is made on each call; width, height and options go through unchanged, and
        // so does a null result.
        return wrappedLoader.buildLoadData(new GlideUrl(model), width, height, options);
    }

    @Override
    public boolean handles(java.net.URL model) {
        // Accepts every URL; whether it can actually be loaded is left to the wrapped loader.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<java.net.URL, InputStream> {
        @Override
        public ModelLoader<java.net.URL, InputStream> build(MultiModelLoaderFactory factories) {
            return new UrlWrapperLoader(factories.build(GlideUrl.class, InputStream.class));
        }

        @Override public void teardown() {
            // Do nothing.
        }
    }
}
