package app.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides Glide's chained option methods only to narrow their return type, so chains keep
 * AppRequestOptions without casts at call sites. Each cast relies on the superclass returning an
 * object of this runtime class.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public AppRequestOptions n(Drawable errorDrawable) {
        return (AppRequestOptions) super.n(errorDrawable);
    }

    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @Override
    public AppRequestOptions V() {
        return (AppRequestOptions) super.V();
    }

    @Override
    public AppRequestOptions W() {
        return (AppRequestOptions) super.W();
    }

    @Override
    public AppRequestOptions X() {
        return (AppRequestOptions) super.X();
    }

    @Override
    public AppRequestOptions a0(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.a0(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestOptions b0(Drawable placeholderDrawable) {
        return (AppRequestOptions) super.b0(placeholderDrawable);
    }

    @Override
    public AppRequestOptions c0(Priority priority) {
        return (AppRequestOptions) super.c0(priority);
    }

    @Override
    public AppRequestOptions i0(Option option, Object value) {
        return (AppRequestOptions) super.i0(option, value);
    }

    @Override
    public AppRequestOptions j0(Key signature) {
        return (AppRequestOptions) super.j0(signature);
    }

    @Override
    public AppRequestOptions k0(float sizeMultiplier) {
        return (AppRequestOptions) super.k0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions l0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.l0(skipMemoryCache);
    }

    @Override
    public AppRequestOptions m0(Resources.Theme theme) {
        return (AppRequestOptions) super.m0(theme);
    }

    @Override
    public AppRequestOptions p0(Transformation transformation) {
        return (AppRequestOptions) super.p0(transformation);
    }

    @Override
    public AppRequestOptions r0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.r0(isTransformationRequired);
    }

    @Override
    public AppRequestOptions b(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions j(Class<?> resourceClass) {
        return (AppRequestOptions) super.j(resourceClass);
    }

    @Override
    public AppRequestOptions k(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.k(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions l(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.l(downsampleStrategy);
    }
}
