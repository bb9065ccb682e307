/*
 * Turns a GlideUrl into an HTTP-backed input stream for Glide, with a configurable timeout. A
 * Factory owns one ModelCache bounded at 500 and hands it to every loader it builds, so they all
 * reuse one GlideUrl instance per equal URL. buildLoadData consults that cache, reads the TIMEOUT
 * option and pairs the resulting URL with an HttpUrlFetcher. handles accepts every model.
 */
package app.glide.loader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

public class UrlStreamModelLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Per-request timeout read in buildLoadData; requests that do not set it get 2500. Being a
     * memory option, it does not affect disk cache keys.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory(
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
                    2500);

    private final ModelCache<GlideUrl, GlideUrl> modelCache;

    public UrlStreamModelLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            GlideUrl model, int width, int height, Options options) {
        // Reuse a cached equal model if there is one, otherwise cache this one.
        GlideUrl url = model;
        if (modelCache != null) {
            // Width and height are fixed at 0, so the cache is keyed on the URL alone. Example: a
            // first request for a URL misses, stores that model and uses it; a later equal
            // GlideUrl gets the first instance back.
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        // The option's Integer value is unboxed and handed to the fetcher as its timeout.
        int timeout = options.get(TIMEOUT);
        return new LoadData<>(
                url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(GlideUrl model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One cache per factory, shared by every loader it builds.
         */
        private final ModelCache<GlideUrl, GlideUrl> modelCache =
                new ModelCache<>(500L);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UrlStreamModelLoader(modelCache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
