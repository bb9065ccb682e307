/*
 * Describes preview media as a base URL, a fixed segment duration and an ordered segment list,
 * with lazily derived URLs and factories for playback controllers and data sources. Subclasses
 * supply the request type and URL formatter, and the loader defaults to VideoDecoderFactory.
 * Derived strings are computed on first access rather than in the constructor, so a subclass's
 * fields are set before abstract methods run. getSegmentAt maps a position to a segment by
 * dividing by the duration and clamping to the last segment. InvalidPreview is a shared instance
 * whose type, formatter and loader all throw.
 */
package media.preview;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.ranges.RangesKt;

import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.decoder.VideoDecoderFactory;

import java.util.List;

import player.PlaybackController;
import player.PlayerFactory;

import source.DataSource;
import media.PlaybackRequest;
import media.url.UrlFormatter;

public abstract class PreviewSource {

    private final long segmentDuration;
    private final List<MediaSegment> urls;
    /**
     * Returned by getLoader unless a subclass overrides it.
     */
    private final PlayerFactory defaultLoader = VideoDecoderFactory.INSTANCE;
    private final boolean baseUrlPresent;


    public abstract PlaybackRequest getType();
    protected abstract UrlFormatter getUrlFormatter();
    protected PlayerFactory getLoader() {
        return defaultLoader;
    }

    /**
     * Each Lazy runs its supplier once, on the first getter call, and caches the result.
     */
    private final Lazy baseUrl;
    private final Lazy fallbackUrl;
    private final Lazy primaryUrl;
    private final Lazy segmentUrls;

    public PreviewSource(@NonNull String baseUrl, long segmentDuration, @NonNull List<MediaSegment> urlList) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(urlList, "urlList");
        this.segmentDuration = segmentDuration;
        this.urls = urlList;

        // Decided from the raw string before normalization.
        this.baseUrlPresent = baseUrl.length() > 0;
        this.baseUrl = LazyKt.lazy(new BaseUrlSupplier(baseUrl));

        final class SegmentUrlsSupplier extends Lambda<List<MediaSegment>> implements Function0<List<MediaSegment>> {
            SegmentUrlsSupplier() {
                super(0);
            }

            @Override
            public final List<MediaSegment> invoke() {
                // Copies the list at first access, so later changes to the caller's list do not
                // reach this copy, though getUrlCount and getSegmentAt read urls directly.
                return CollectionsKt.toList(PreviewSource.this.urls);
            }
        }
        this.segmentUrls = LazyKt.lazy(new SegmentUrlsSupplier());

        final class PrimaryUrlSupplier extends Lambda<String> implements Function0<String> {
            PrimaryUrlSupplier() {
                super(0);
            }

            @Override
            public final String invoke() {
                // Deferred because subclass getType reads a field assigned only after this
                // constructor returns; calling it here would see null.
                return PreviewSource.this.getUrlFormatter().format(PreviewSource.this.getType());
            }
        }
        this.primaryUrl = LazyKt.lazy(new PrimaryUrlSupplier());

        final class FallbackUrlSupplier extends Lambda<String> implements Function0<String> {
            FallbackUrlSupplier() {
                super(0);
            }

            @Override
            public final String invoke() {
                return PreviewSource.this.getLoader().describe(PreviewSource.this.getType());
            }
        }
        this.fallbackUrl = LazyKt.lazy(new FallbackUrlSupplier());
    }

    public final String getBaseUrl() {
        return (String) this.baseUrl.getValue();
    }

    public final String getFallbackUrl() {
        return (String) this.fallbackUrl.getValue();
    }

    public final String getPrimaryUrl() {
        return (String) this.primaryUrl.getValue();
    }

    public final int getUrlCount() {
        return this.urls.size();
    }

    @Nullable
    public final MediaSegment getSegmentAt(long position) {
        // A duration of zero or below, such as InvalidPreview's -1, means no segmentation.
        if (this.segmentDuration <= 0) {
            return null;
        }
        // Example: duration 10000 with 3 segments; position 25000 gives index 2, and position
        // 95000 gives 9, which is clamped to 2.
        int segmentIndex = (int) (position / this.segmentDuration);

        int lastIndex = CollectionsKt.getLastIndex(this.urls);

        int actualSegmentIndex = RangesKt.coerceAtMost(segmentIndex, lastIndex);

        // An empty list has last index -1, and a negative position gives a negative index;
        // getOrNull returns null for both.
        return (MediaSegment) CollectionsKt.getOrNull(this.urls, actualSegmentIndex);
    }

    public final boolean hasBaseUrl() {
        return this.baseUrlPresent;
    }

    @NonNull
    public final PlaybackController attachToTexture(@NonNull TextureView textureView, @NonNull PlaybackController.PlayerCallback callback) {
        Intrinsics.checkNotNullParameter(textureView, "textureView");
        Intrinsics.checkNotNullParameter(callback, "callback");

        // The loader builds the controller for this source's type, rendering to the given texture
        // and reporting to the callback.
        return this.getLoader().createController(getType(), textureView, callback);
    }

    @NonNull
    public final DataSource createDataSource() {
        return this.getUrlFormatter().createSource(getType());
    }

    public final static class InvalidPreview extends PreviewSource {
        public static final InvalidPreview INSTANCE = new InvalidPreview();

        private InvalidPreview() {
            // The empty base URL makes hasBaseUrl false and the -1 duration makes getSegmentAt
            // return null. Any lazily derived URL or controller access throws
            // IllegalStateException.
            super("", -1, CollectionsKt.emptyList());
        }

        @Override
        protected UrlFormatter getUrlFormatter() {
            throw new IllegalStateException("invalid preview");
        }

        @Override
        protected PlayerFactory getLoader() {
            throw new IllegalStateException("invalid preview");
        }

        @Override
        public PlaybackRequest getType() {
            throw new IllegalStateException("invalid preview");
        }

    }

    public abstract static class ImageMediaSource extends PreviewSource {
        private final PlaybackRequest mediaType;

        public ImageMediaSource(@NonNull String baseUrl, long segmentDuration, @NonNull List<MediaSegment> urlList) {
            super(baseUrl, segmentDuration, urlList);
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(urlList, "urlList");
            // Set after the super constructor returns, which is why the type-dependent values in
            // PreviewSource are lazy.
            this.mediaType = PlaybackRequest.Image;
        }

        @Override
        public PlaybackRequest getType() {
            return mediaType;
        }

    }

    public abstract static class VideoHlsMediaSource extends PreviewSource {
        private final PlaybackRequest mediaType;

        public VideoHlsMediaSource(@NonNull String baseUrl, long segmentDuration, @NonNull List<MediaSegment> urlList) {
            super(baseUrl, segmentDuration, urlList);
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(urlList, "urlList");
            this.mediaType = PlaybackRequest.VideoHls;
        }

        @Override
        public PlaybackRequest getType() {
            return mediaType;
        }

    }

}
