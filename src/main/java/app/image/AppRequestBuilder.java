package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Glide request builder whose chained methods return AppRequestBuilder, so chains started from
 * AppRequestManager keep this type without casts. Each cast relies on the superclass returning
 * this runtime class.
 */
public class AppRequestBuilder extends RequestBuilder implements Cloneable {
  /**
   * Package-private; AppRequestManager.l constructs it with that manager's Glide and context.
   */
  AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public AppRequestBuilder s0(RequestListener requestListener) {
    return (AppRequestBuilder) super.s0(requestListener);
  }

  @Override
  public AppRequestBuilder b(BaseRequestOptions<?> other) {
    return (AppRequestBuilder) super.b(other);
  }

  @SuppressWarnings("CheckResult")
  public AppRequestBuilder cloneDefault() {
    return (AppRequestBuilder) super.d();
  }

  @SuppressWarnings("CheckResult")
  public AppRequestBuilder cloneFinal() {
    return (AppRequestBuilder) super.f();
  }

  @Override
  @SuppressWarnings("unchecked")
  public AppRequestBuilder clone() {
    // super.clone() keeps the runtime class, so the copy can be cast back.
    return (AppRequestBuilder) super.clone();
  }

  @Override
  public AppRequestBuilder j(Class resourceClass) {
    return (AppRequestBuilder) super.j(resourceClass);
  }

  @Override
  public AppRequestBuilder k(DiskCacheStrategy diskCacheStrategy) {
    return (AppRequestBuilder) super.k(diskCacheStrategy);
  }

  @Override
  public AppRequestBuilder l(DownsampleStrategy downsampleStrategy) {
    return (AppRequestBuilder) super.l(downsampleStrategy);
  }

  @Override
  public AppRequestBuilder n(Drawable errorDrawable) {
    return (AppRequestBuilder) super.n(errorDrawable);
  }

  @Override
  public AppRequestBuilder z0(RequestBuilder thumbnailRequest) {
    return (AppRequestBuilder) super.z0(thumbnailRequest);
  }

  @Override
  public AppRequestBuilder H0(Integer resourceId) {
    return (AppRequestBuilder) super.H0(resourceId);
  }

  @Override
  public AppRequestBuilder I0(Object model) {
    return (AppRequestBuilder) super.I0(model);
  }

  @Override
  public AppRequestBuilder J0(String string) {
    return (AppRequestBuilder) super.J0(string);
  }

  @Override
  public AppRequestBuilder U() {
    return (AppRequestBuilder) super.U();
  }

  @Override
  public AppRequestBuilder V() {
    return (AppRequestBuilder) super.V();
  }

  @Override
  public AppRequestBuilder W() {
    return (AppRequestBuilder) super.W();
  }

  @Override
  public AppRequestBuilder X() {
    return (AppRequestBuilder) super.X();
  }

  @Override
  public AppRequestBuilder a0(int overrideWidth, int overrideHeight) {
    return (AppRequestBuilder) super.a0(overrideWidth, overrideHeight);
  }

  @Override
  public AppRequestBuilder b0(Drawable placeholderDrawable) {
    return (AppRequestBuilder) super.b0(placeholderDrawable);
  }

  @Override
  public AppRequestBuilder c0(Priority priority) {
    return (AppRequestBuilder) super.c0(priority);
  }

  @Override
  public AppRequestBuilder i0(Option option, Object value) {
    return (AppRequestBuilder) super.i0(option, value);
  }

  @Override
  public AppRequestBuilder j0(Key key) {
    return (AppRequestBuilder) super.j0(key);
  }

  @Override
  public AppRequestBuilder k0(float sizeMultiplier) {
    return (AppRequestBuilder) super.k0(sizeMultiplier);
  }

  @Override
  public AppRequestBuilder l0(boolean skipMemoryCache) {
    return (AppRequestBuilder) super.l0(skipMemoryCache);
  }

  @Override
  public AppRequestBuilder m0(Resources.Theme theme) {
    return (AppRequestBuilder) super.m0(theme);
  }

  @Override
  public AppRequestBuilder p0(Transformation transformation) {
    return (AppRequestBuilder) super.p0(transformation);
  }

  @Override
  public AppRequestBuilder r0(boolean isTransformationRequired) {
    return (AppRequestBuilder) super.r0(isTransformationRequired);
  }
}
