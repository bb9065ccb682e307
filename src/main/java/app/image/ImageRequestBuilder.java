/*
 * Fluent builder that collects image settings for one ImageRef and turns them into a Glide request
 * in intoTarget. The setters and their alias names all write into one ImageOptions object.
 * intoTarget runs on the main thread and picks a source from the ref, the primary URL and the
 * secondary URL. It then applies disk caching, error drawable, size, scale and transformations,
 * and chains the other URLs as thumbnail requests. Each request is signed with a key built from
 * the synced clock and a max age. The same options object is then passed to the target before
 * loading starts.
 */
package app.image;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.request.target.BaseTarget;

import app.clock.TimeSync;
import app.common.MainExecutor;
import app.common.TimeRoundingKt;
import app.ext.ResourceKt;
import app.image.target.ImageViewTarget;
import app.target.ImageTarget;
import app.transform.CacheKey;
import image.crop.ScaleMode;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.selnolix.utils.ImageRef;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageRequestBuilder {
    public static final Companion companion = new Companion(null);
    /**
     * Period buildSignature uses when the given age is zero or negative: 3 hours, or 10,800,000
     * ms.
     */
    private static final long DEFAULT_SIGNATURE_MILLIS = TimeUnit.HOURS.toMillis(3);
    private final ImageRef imageRef;
    /**
     * Holds every setting. intoTarget passes this same object to target.setRequest, not a copy.
     */
    private ImageOptions options;

    public ImageRequestBuilder(ImageRef imageRef) {
        Intrinsics.checkNotNullParameter(imageRef, "ref");
        this.imageRef = imageRef;
        this.options = new ImageOptions();
    }

    /** A request for the composite ref, as ImageLoader.createCompositeRequest builds it. */
    public static ImageRequestBuilder create(com.selnolix.utils.CompositeImageRef composite) {
        return ImageLoader.createCompositeRequest(composite);
    }

    /**
     * This changes only the options' scale type, not the Glide load. setScaleTypeForLoad or
     * setScaleTypeForAll covers the load.
     */
    public final ImageRequestBuilder setScaleType(ScaleMode scaleType) {
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        this.options.setScaleType(scaleType);
        return this;
    }

    public final ImageRequestBuilder setSize(int width, int height) {
        this.options.setFallbackResId(width);
        this.options.setPlaceholderResId(height);
        return this;
    }

    public final ImageRequestBuilder setPlaceholderRes(int placeholderResId) {
        return setPlaceholder(ResourceKt.getDrawable(placeholderResId));
    }

    public final ImageRequestBuilder setPlaceholder(Drawable placeholder) {
        this.options.setPlaceholder(placeholder);
        return this;
    }

    /**
     * Stored as the start position, which applyThumbnail passes to buildSignature as the signature
     * period of thumbnail requests.
     */
    public final ImageRequestBuilder setDuration(long durationMillis) {
        this.options.setStartPosition(durationMillis);
        return this;
    }

    /** The fallback images' max age is the signature period of their thumbnail requests. */
    public final ImageRequestBuilder setFallbackMaxAge(long maxAge) {
        return setDuration(maxAge);
    }

    /**
     * Stored as the cache key. intoTarget uses it as the source when the ref gives no URL, and as
     * the first thumbnail URL otherwise.
     */
    public final ImageRequestBuilder setPrimaryUrl(String primaryUrl) {
        this.options.setCacheKey(primaryUrl);
        return this;
    }

    /**
     * Stored as the tag. This is the last source choice and the second thumbnail URL.
     */
    public final ImageRequestBuilder setSecondaryUrl(String secondaryUrl) {
        this.options.setTag(secondaryUrl);
        return this;
    }

    /**
     * Stored as the cross-fade flag, which is the flag intoTarget reads to turn on
     * DiskCacheStrategy.ALL. With false, no strategy is set on the request.
     */
    public final ImageRequestBuilder setDiskCacheEnabled(boolean enabled) {
        this.options.setCrossFade(enabled);
        return this;
    }

    public final void intoView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "view");
        intoTarget(new ImageViewTarget(imageView));
    }

    public final void intoTarget(final ImageTarget target) {
        Intrinsics.checkNotNullParameter(target, "target");
        // Glide loads must start on the main thread, so a call from another thread reposts this
        // same call through MainExecutor and returns at once.
        if (!MainExecutor.isMainThread()) {
            MainExecutor.executor.post(() -> loadIntoTarget(this, target));
            return;
        }
        // When the ref has no content and both URLs are null or empty, no request is made. The
        // target is cleared, then shows the placeholder, or, if there is none, gets the error
        // drawable as a failed load.
        if (!this.imageRef.hasContent()) {
            String cacheKey = this.options.getCacheKey();
            if (cacheKey == null || cacheKey.length() == 0) {
                String tag = this.options.getTag();
                if (tag == null || tag.length() == 0) {
                    ImageLoader.INSTANCE.clearTarget(target);
                    Drawable placeholder = this.options.getPlaceholder();
                    BaseTarget adapter = target.getAdapter();
                    if (placeholder == null) {
                        adapter.onLoadFailed(this.options.getErrorDrawable());
                    } else {
                        adapter.onLoadStarted(this.options.getPlaceholder());
                    }
                    return;
                }
            }
        }
        // A drawable that the ref resolves to directly takes precedence over every URL and is
        // delivered straight to the adapter.
        ImageRef imageRef = this.imageRef;
        Drawable resolveDrawable = imageRef.resolveDrawable();
        String source = null;
        if (resolveDrawable != null) {
            ImageLoader.INSTANCE.clearTarget(target);
            target.getAdapter().onResourceReady(resolveDrawable, null);
            return;
        }
        // Source order: the ref's URL if it has content, then the primary URL, then the secondary,
        // then the empty string. For example, a ref without content, primary "a" and secondary "b"
        // give the source "a".
        if (!imageRef.hasContent()) {
            imageRef = null;
        }
        if (imageRef != null) {
            source = imageRef.getUrl();
        }
        if (source == null || source.length() == 0) {
            source = this.options.getCacheKey();
        }
        if (source == null || source.length() == 0) {
            source = this.options.getTag();
        }
        if (source == null) {
            source = "";
        }
        AppRequestBuilder load = ImageLoader.INSTANCE.getRequestManager().load(source);
        Intrinsics.checkNotNullExpressionValue(load, "load(...)");
        AppRequestBuilder appRequestBuilder = load;
        if (this.options.getCrossFade()) {
            appRequestBuilder = appRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            Intrinsics.checkNotNullExpressionValue(appRequestBuilder, "diskCacheStrategy(...)");
        }
        AppRequestBuilder appRequestBuilder2 = appRequestBuilder;
        Drawable errorDrawable = this.options.getErrorDrawable();
        if (errorDrawable != null) {
            appRequestBuilder2 = appRequestBuilder2.error(errorDrawable);
            Intrinsics.checkNotNullExpressionValue(appRequestBuilder2, "error(...)");
        }
        // The override applies only when both sides are positive. For example, 300 by 0 sets no
        // override.
        if (this.options.getMaxWidth() > 0 && this.options.getMaxHeight() > 0) {
            appRequestBuilder2 = appRequestBuilder2.override(this.options.getMaxWidth(), this.options.getMaxHeight());
            Intrinsics.checkNotNullExpressionValue(appRequestBuilder2, "override(...)");
        }
        // Only CenterCrop and CenterInside add a Glide transform here; other ScaleMode values add
        // nothing.
        switch (this.options.getBaseScaleType()) {
            case CenterCrop:
                appRequestBuilder2 = (AppRequestBuilder) appRequestBuilder2.centerCrop();
                Intrinsics.checkNotNullExpressionValue(appRequestBuilder2, "centerCrop(...)");
                break;
            case CenterInside:
                appRequestBuilder2 = (AppRequestBuilder) appRequestBuilder2.centerInside();
                Intrinsics.checkNotNullExpressionValue(appRequestBuilder2, "centerInside(...)");
                break;
            default:
                break;
        }
        // One transformation is applied directly, several are combined in list order by
        // MultiTransformation, and none adds nothing.
        int size = this.options.getTransformations().size();
        if (size == 1) {
            appRequestBuilder2 = appRequestBuilder2.transform((Transformation) this.options.getTransformations().get(0));
            Intrinsics.checkNotNullExpressionValue(appRequestBuilder2, "transform(...)");
        } else if (size > 1) {
            appRequestBuilder2 = appRequestBuilder2.transform(new MultiTransformation(this.options.getTransformations()));
            Intrinsics.checkNotNullExpressionValue(appRequestBuilder2, "transform(...)");
        }
        // The inner call hangs a request for the primary URL on the main request as its thumbnail
        // and returns that thumbnail request. The outer call then builds the secondary request on
        // top of it. A skipped call returns its base unchanged. In the example above, "a" equals
        // the source and is skipped, so "b" becomes the main request's thumbnail.
        AppRequestBuilder applyThumbnail = applyThumbnail(applyThumbnail(appRequestBuilder2, source, this.options.getCacheKey()), source, this.options.getTag());
        Drawable placeholder = this.options.getPlaceholder();
        // Set on the main request, whose placeholder is the one shown while loading.
        if (placeholder != null) {
            appRequestBuilder2.placeholder(placeholder);
        }
        // The main request is signed with the age from setMaxAge, which falls back to 3 hours when
        // it is zero or less.
        RequestBuilder signature = appRequestBuilder2.signature(buildSignature(this.options.getExpiryMillis()));
        Intrinsics.checkNotNullExpressionValue(signature, "signature(...)");
        if (this.fade) {
            signature = signature.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        }
        // The target receives the options before into starts the load.
        target.setRequest(this.options);
        signature.into(target.getAdapter());
    }

    /** Set by transitionIn/transitionOut: the image fades in over the one before (a Glide cross-fade, in its own curve). */
    private boolean fade;

    public final ImageRequestBuilder transitionIn(android.animation.TimeInterpolator interpolator) {
        this.fade = true;
        return this;
    }

    public final ImageRequestBuilder transitionOut(android.animation.TimeInterpolator interpolator) {
        this.fade = true;
        return this;
    }

    /**
     * Body of the lambda posted by intoTarget. It repeats the whole call, now on the main thread.
     */
    private static final void loadIntoTarget(ImageRequestBuilder builder, ImageTarget target) {
        Intrinsics.checkNotNullParameter(builder, "this$0");
        Intrinsics.checkNotNullParameter(target, "$target");
        builder.intoTarget(target);
    }

    public final ImageRequestBuilder setMaxAge(long maxAge) {
        this.options.setExpiryMillis(maxAge);
        return this;
    }

    public final ImageRequestBuilder setScaleTypeForLoad(ScaleMode scaleType) {
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        this.options.setBaseScaleType(scaleType);
        return this;
    }

    /**
     * intoTarget applies these only when both are positive.
     */
    public final ImageRequestBuilder setOverrideSize(int width, int height) {
        this.options.setMaxWidth(width);
        this.options.setMaxHeight(height);
        return this;
    }

    public final ImageRequestBuilder setErrorRes(int errorResId) {
        return setError(ResourceKt.getDrawable(errorResId));
    }

    public final ImageRequestBuilder setError(Drawable error) {
        this.options.setErrorDrawable(error);
        return this;
    }

    /**
     * The same width and height become the override size and are also passed to setSize.
     */
    public final ImageRequestBuilder setFullSize(int width, int height) {
        setOverrideSize(width, height);
        setSize(width, height);
        return this;
    }

    // Names Kotlin callers use for the setters above.
    public final ImageRequestBuilder imageTtl(long maxAge) {
        return setMaxAge(maxAge);
    }

    public final ImageRequestBuilder fallbackImageTtl(long maxAge) {
        return setFallbackMaxAge(maxAge);
    }

    public final ImageRequestBuilder fallbackUrl1(String url) {
        return setPrimaryUrl(url);
    }

    public final ImageRequestBuilder fallbackUrl2(String url) {
        return setSecondaryUrl(url);
    }

    public final ImageRequestBuilder error(Drawable error) {
        return setError(error);
    }

    public final ImageRequestBuilder scaleType(ScaleMode scaleType) {
        return setScaleTypeForAll(scaleType);
    }

    public final ImageRequestBuilder scaleMode(ScaleMode scaleType) {
        return setScaleTypeForAll(scaleType);
    }

    public final ImageRequestBuilder scale(ScaleMode scaleType) {
        return setScaleTypeForAll(scaleType);
    }

    public final ImageRequestBuilder withScaleMode(ScaleMode scaleType) {
        return setScaleTypeForAll(scaleType);
    }

    public final ImageRequestBuilder setScaleMode(ScaleMode scaleType) {
        return setScaleTypeForAll(scaleType);
    }

    public final ImageRequestBuilder setTransform(CacheKey transformation) {
        return addTransformation(transformation);
    }

    public final ImageRequestBuilder placeholder(int placeholderResId) {
        return setPlaceholderRes(placeholderResId);
    }

    public final ImageRequestBuilder placeholder(Drawable placeholder) {
        return setPlaceholder(placeholder);
    }

    public final ImageRequestBuilder error(int errorResId) {
        return setErrorRes(errorResId);
    }

    public final ImageRequestBuilder transform(CacheKey transformation) {
        return addTransformation(transformation);
    }

    public final void into(ImageTarget target) {
        intoTarget(target);
    }

    public final void into(ImageView imageView) {
        intoView(imageView);
    }

    /**
     * Sets one mode for both the Glide load and the options' scale type. Every scale alias above
     * ends here.
     */
    public final ImageRequestBuilder setScaleTypeForAll(ScaleMode scaleType) {
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        setScaleTypeForLoad(scaleType);
        setScaleType(scaleType);
        return this;
    }

    /**
     * An empty list is replaced by a new ArrayList before the add, so the first transformation
     * never goes into the list ImageOptions started with.
     */
    public final ImageRequestBuilder addTransformation(CacheKey transformation) {
        Intrinsics.checkNotNullParameter(transformation, "transformation");
        if (this.options.getTransformations().isEmpty()) {
            this.options.setTransformations(new ArrayList<>());
        }
        this.options.getTransformations().add(transformation);
        return this;
    }

    /**
     * Returns the base unchanged when the fallback is null, empty or the same as the source,
     * because a thumbnail of the same URL would load nothing new. Otherwise it clones the base, so
     * the thumbnail keeps the error, override, scale and transformations set so far. The clone
     * gets its own URL and a signature from the start position. It is attached as the base's
     * thumbnail and returned.
     */
    private final AppRequestBuilder applyThumbnail(AppRequestBuilder cannotApplyThumbnail, String primaryUrl, String fallbackUrl) {
        if (Intrinsics.areEqual(primaryUrl, fallbackUrl) || fallbackUrl == null || fallbackUrl.length() == 0) {
            return cannotApplyThumbnail;
        }
        AppRequestBuilder thumbnailRequest = cannotApplyThumbnail.clone().load(fallbackUrl).signature(buildSignature(this.options.getStartPosition()));
        cannotApplyThumbnail.thumbnail(thumbnailRequest);
        Intrinsics.checkNotNullExpressionValue(thumbnailRequest, "also(...)");
        return thumbnailRequest;
    }

    /**
     * Zero or a negative age falls back to DEFAULT_SIGNATURE_MILLIS. For example, 0 gives a 3-hour
     * period and 60000 gives a one-minute period.
     */
    private final Key buildSignature(long durationMillis) {
        Long duration = durationMillis;
        if (duration.longValue() <= 0) {
            duration = null;
        }
        return new TimeSignatureKey(duration != null ? duration.longValue() : DEFAULT_SIGNATURE_MILLIS);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Glide signature whose identity is only the value computed when it is built. Keys built while
     * roundToMultiple gives the same value for the synced time are equal, so their requests share
     * cache entries.
     */
    private static final class TimeSignatureKey implements Key {
        private final long millis;

        public TimeSignatureKey(long millis) {
            // Uses TimeSync's current time, rounded by roundToMultiple with the given period.
            this.millis = TimeRoundingKt.roundToMultiple(TimeSync.Companion.getInstance().getCurrentTime(), false, millis);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
            // The digest gets a 64-byte buffer, with the value in its first 8 bytes. Changing the
            // buffer size would change every disk cache key.
            messageDigest.update(ByteBuffer.allocate(64).putLong(this.millis).array());
        }

        /**
         * Compares the same single value that the digest and hashCode use, so the memory and disk
         * cache keys agree.
         */
        public boolean equals(Object other) {
            return (other instanceof TimeSignatureKey) && ((TimeSignatureKey) other).millis == this.millis;
        }

        public int hashCode() {
            return Long.hashCode(this.millis);
        }
    }
}
