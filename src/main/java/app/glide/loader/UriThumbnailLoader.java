/*
 * Serves thumbnail-sized requests for MediaStore image URIs from the platform thumbnail store
 * through Glide's ThumbFetcher. Glide first asks handles, which accepts only MediaStore image
 * URIs, and then calls buildLoadData. That yields load data keyed on the URI, or null for larger
 * sizes so another registered loader can decode the full image. The Factory hands its stored
 * context to each new loader.
 */
package app.glide.loader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.signature.ObjectKey;

public class UriThumbnailLoader implements ModelLoader<Uri, InputStream> {

    private final Context appContext;

    public UriThumbnailLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // No option is consulted here: the requested size alone decides. The URI alone serves as
        // the source key, so every thumbnail-sized request for one URI shares it.
        return MediaStoreUtil.isThumbnailSize(width, height) ? new LoadData<>(
                new ObjectKey(uri),
                ThumbFetcher.buildImageFetcher(appContext, uri)
        ) : null;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        private final Context appContext;

        public Factory(Context context) {
            appContext = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriThumbnailLoader(appContext);
        }

        @Override
        public void teardown() {

        }
    }
}
