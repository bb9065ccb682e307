/*
 * Narrows Glide's request builder so that every option and load call here returns
 * AppRequestBuilder, and a chain of calls keeps this type with no casts at the call site. Each
 * override only delegates to the parent and casts the result. The casts hold because Glide returns
 * either this builder or a copy made by clone, and a copy keeps the runtime class.
 * AppRequestManager.as creates these builders, and its asBitmap, asDrawable, asFile and load cast
 * what they get back to this type.
 */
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
 * Extends the raw RequestBuilder, so the compiler does not check the resource type a request
 * produces; the class passed to the constructor decides it at run time.
 */
public class AppRequestBuilder extends RequestBuilder implements Cloneable {
  /**
   * Package-private; AppRequestManager.as constructs it with that manager's Glide and context.
   */
  AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public AppRequestBuilder listener(RequestListener requestListener) {
    return (AppRequestBuilder) super.listener(requestListener);
  }

  @Override
  public AppRequestBuilder apply(BaseRequestOptions other) {
    return (AppRequestBuilder) super.apply(other);
  }

  /**
   * Locks the builder and turns on Glide's auto-clone, so a later option call on it works on a
   * fresh copy and leaves this one unchanged; it returns this builder, not a copy.
   */
  @SuppressWarnings("CheckResult")
  public AppRequestBuilder cloneDefault() {
    return (AppRequestBuilder) super.autoClone();
  }

  /**
   * Locks the builder without auto-clone, so a later option call on it throws
   * IllegalStateException; call clone first to derive a changed request.
   */
  @SuppressWarnings("CheckResult")
  public AppRequestBuilder cloneFinal() {
    return (AppRequestBuilder) super.lock();
  }

  /**
   * The copy starts unlocked and without auto-clone, so cloneDefault or cloneFinal on the original
   * does not carry over to it.
   */
  @Override
  @SuppressWarnings("unchecked")
  public AppRequestBuilder clone() {
    return (AppRequestBuilder) super.clone();
  }

  @Override
  public AppRequestBuilder decode(Class resourceClass) {
    return (AppRequestBuilder) super.decode(resourceClass);
  }

  @Override
  public AppRequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (AppRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public AppRequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
    return (AppRequestBuilder) super.downsample(downsampleStrategy);
  }

  @Override
  public AppRequestBuilder error(Drawable errorDrawable) {
    return (AppRequestBuilder) super.error(errorDrawable);
  }

  /**
   * The given request loads alongside this one, and its image is shown until the full image is
   * ready.
   */
  @Override
  public AppRequestBuilder thumbnail(RequestBuilder thumbnailRequest) {
    return (AppRequestBuilder) super.thumbnail(thumbnailRequest);
  }

  /**
   * Takes an Android resource id; the other two load overloads take a string and any other model
   * Glide can load.
   */
  @Override
  public AppRequestBuilder load(Integer resourceId) {
    return (AppRequestBuilder) super.load(resourceId);
  }

  @Override
  public AppRequestBuilder load(Object model) {
    return (AppRequestBuilder) super.load(model);
  }

  @Override
  public AppRequestBuilder load(String string) {
    return (AppRequestBuilder) super.load(string);
  }

  @Override
  public AppRequestBuilder optionalCenterCrop() {
    return (AppRequestBuilder) super.optionalCenterCrop();
  }

  @Override
  public AppRequestBuilder optionalCenterInside() {
    return (AppRequestBuilder) super.optionalCenterInside();
  }

  @Override
  public AppRequestBuilder optionalCircleCrop() {
    return (AppRequestBuilder) super.optionalCircleCrop();
  }

  @Override
  public AppRequestBuilder optionalFitCenter() {
    return (AppRequestBuilder) super.optionalFitCenter();
  }

  /**
   * Fixes the decoded size in pixels, for example 100 by 100, instead of measuring the target.
   */
  @Override
  public AppRequestBuilder override(int overrideWidth, int overrideHeight) {
    return (AppRequestBuilder) super.override(overrideWidth, overrideHeight);
  }

  @Override
  public AppRequestBuilder placeholder(Drawable placeholderDrawable) {
    return (AppRequestBuilder) super.placeholder(placeholderDrawable);
  }

  @Override
  public AppRequestBuilder priority(Priority priority) {
    return (AppRequestBuilder) super.priority(priority);
  }

  /**
   * Setting the same option again replaces the earlier value.
   */
  @Override
  public AppRequestBuilder set(Option option, Object value) {
    return (AppRequestBuilder) super.set(option, value);
  }

  @Override
  public AppRequestBuilder signature(Key key) {
    return (AppRequestBuilder) super.signature(key);
  }

  /**
   * Glide accepts 0 to 1 and throws IllegalArgumentException outside that range; 0.5 on a 400 by
   * 300 target loads at 200 by 150.
   */
  @Override
  public AppRequestBuilder sizeMultiplier(float sizeMultiplier) {
    return (AppRequestBuilder) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public AppRequestBuilder skipMemoryCache(boolean skipMemoryCache) {
    return (AppRequestBuilder) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public AppRequestBuilder theme(Resources.Theme theme) {
    return (AppRequestBuilder) super.theme(theme);
  }

  @Override
  public AppRequestBuilder transform(Transformation transformation) {
    return (AppRequestBuilder) super.transform(transformation);
  }

  @Override
  public AppRequestBuilder useAnimationPool(boolean isTransformationRequired) {
    return (AppRequestBuilder) super.useAnimationPool(isTransformationRequired);
  }
}
