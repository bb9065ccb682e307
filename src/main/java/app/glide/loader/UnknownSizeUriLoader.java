/*
 * Supplies Glide with MediaStore video thumbnails as input streams, but only for thumbnail-sized
 * requests whose VideoDecoder target-frame option is -1. The nested Factory builds a loader from
 * the context it was given each time Glide calls build. handles screens out non-video URIs.
 * buildLoadData then either returns load data keyed on the URI with a ThumbFetcher, or returns
 * null so Glide moves on to other registered loaders.
 */
package app.glide.loader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.signature.ObjectKey;

public class UnknownSizeUriLoader implements ModelLoader<Uri, InputStream> {

    private final Context appContext;

    public UnknownSizeUriLoader(Context context) {
        // Keeps the application context rather than the caller's, so a loader that outlives an
        // activity holds no reference to it.
        appContext = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // Both tests must pass; a large request, or a small one with any other target frame, gets
        // null.
        return MediaStoreUtil.isThumbnailSize(width, height) && hasUnknownSize(options) ? new LoadData<>(
                new ObjectKey(uri),
                ThumbFetcher.buildVideoFetcher(appContext, uri)
        ) : null;
    }

    private boolean hasUnknownSize(Options options) {
        Long size = options.get(VideoDecoder.TARGET_FRAME);
        // The null check comes before the Long is unboxed for the comparison, which would
        // otherwise throw on a missing value. Target frame 0 or 1000 gives false; -1 gives true.
        return size != null && size == -1L;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        private final Context appContext;

        public Factory(Context context) {
            appContext = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UnknownSizeUriLoader(appContext);
        }

        @Override
        public void teardown() {

        }
    }
}
