/*
 * Builds image requests from URLs, ImageRef or CompositeImageRef values, cancels requests bound to
 * views or targets, and clears Glide's caches. A static initializer takes the request manager and
 * Glide from the application held by ProcessLifecycleMonitor, so that application must exist
 * before this class is first used. cleanup clears the memory cache, then the disk cache. Each step
 * logs its start and its end or error, and onErrorComplete turns an error into completion, so a
 * failed memory step still lets the disk step run.
 */
package app.image;

import app.base.ProcessLifecycleMonitor;
import app.image.target.ViewTarget;
import app.target.ImageTarget;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.utils.ImageRef;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide entry point over one Glide and one request manager, both fetched from the
 * application context when the class loads. Its calls are static, as Kotlin callers make them;
 * INSTANCE stays for Java callers.
 */
public final class ImageLoader {
  private static final AppRequestManager requestManager;
  private static final Glide glide;
  public static final ImageLoader INSTANCE = new ImageLoader();

  private static final Unit clearMemory() {
      glide.clearMemory();
      return Unit.INSTANCE;
  }

  // The memory cache is cleared on the main thread
  private static final CompletableSource memoryCleanup() {
      // Glide requires clearMemory to run on the main thread and clearDiskCache to run off it,
      // hence the two schedulers.
      return Completable.fromCallable(() -> {
          return clearMemory();
      }).doOnSubscribe(disposable -> MemoryStartedLogger.INSTANCE.invoke(disposable)).doOnComplete(() -> {
          Log.i("ImageLoader", "Memory cleanup finished");
      }).doOnError(error -> MemoryFailedLogger.INSTANCE.invoke(error)).onErrorComplete().subscribeOn(AndroidSchedulers.mainThread());
  }

  private static final Unit clearDiskCache() {
      glide.clearDiskCache();
      return Unit.INSTANCE;
  }

  // The disk cache is cleared on the I/O scheduler
  private static final CompletableSource diskCleanup() {
      // doOnError comes before onErrorComplete so that the failure is logged before it is
      // swallowed.
      return Completable.fromCallable(() -> {
          return clearDiskCache();
      }).doOnSubscribe(disposable -> DiskStartedLogger.INSTANCE.invoke(disposable)).doOnComplete(() -> {
          Log.i("ImageLoader", "Disk cleanup finished");
      }).doOnError(error -> DiskFailedLogger.INSTANCE.invoke(error)).onErrorComplete().subscribeOn(Schedulers.io());
  }

  public static ImageRequestBuilder createRequestForUrl(String url) {
      // A null url is passed on as an empty string and does not throw.
      return createRequest(ImageRef.Companion.fromUrl(url == null ? "" : url));
  }

  public static Unit clearView(View view) {
      // Returns null when the view is null or no target is found for it, and Unit once a target
      // has been cleared.
      return view != null ? INSTANCE.clearTarget(ViewTarget.Companion.findTarget(view)) : null;
  }

  public static Unit clearTarget(ImageTarget target) {
      Unit result;
      if (target != null) {
          // Hands the target's adapter to the manager's clear, which cancels any load on it and
          // releases its resources.
          requestManager.clear(target.getAdapter());
          result = Unit.INSTANCE;
      } else {
          result = null;
      }

      return result;
  }

  public static Completable cleanup() {
      // Nothing runs until subscription, and every subscription repeats both steps.
      Completable result = Completable.defer(ImageLoader::memoryCleanup).andThen(Completable.defer(ImageLoader::diskCleanup));
      Intrinsics.checkNotNullExpressionValue(result, "andThen(...)");
      return result;
  }

  public static AppRequestManager getRequestManager() {
      return requestManager;
  }

  public static ImageRequestBuilder createCompositeRequest(CompositeImageRef composite) {
      Intrinsics.checkNotNullParameter(composite, "composite");
      ImageRequestBuilder builder = createRequest(composite.getImageRef());
      // Each optional part is applied only when present; absent values leave the builder
      // untouched.
      Number number = composite.getPlaceholderResId();
      if (number != null) {
          final int placeholderId = number.intValue();
          builder.setPlaceholderRes(placeholderId);
      }

      number = composite.getErrorResId();
      if (number != null) {
          final int errorId = number.intValue();
          builder.setErrorRes(errorId);
      }

      // The first fallback URL goes to setPrimaryUrl and the second to setSecondaryUrl.
      String url = composite.getFallbackUrl1();
      if (url != null) {
          final String url1 = url;
          builder.setPrimaryUrl(url1);
      }

      url = composite.getFallbackUrl2();
      if (url != null) {
          final String url2 = url;
          builder.setSecondaryUrl(url2);
      }

      // Only positive time-to-live values are applied
      Number ttlValue = composite.getImageTTL();
      // For example, 3600 is applied as it is, while 0 or -1 leaves the max age unset.
      number = ttlValue.longValue() > 0L ? ttlValue : null;
      if (number != null) {
          final long ttl = number.longValue();
          builder.setMaxAge(ttl);
      }

      ttlValue = composite.getFallbackImageTTL();
      number = ttlValue.longValue() > 0L ? ttlValue : null;
      if (number != null) {
          final long fallbackTtl = number.longValue();
          builder.setFallbackMaxAge(fallbackTtl);
      }

      return builder;
  }

  /**
   * Each call makes a new builder around ref; a null ref throws before any builder is made.
   */
  public static ImageRequestBuilder createRequest(ImageRef ref) {
      Intrinsics.checkNotNullParameter(ref, "ref");
      return new ImageRequestBuilder(ref);
  }

  // Kotlin callers name the request and clear calls load and cancel.
  public static ImageRequestBuilder load(CompositeImageRef composite) {
      return createCompositeRequest(composite);
  }

  public static Unit cancel(ImageTarget target) {
      return clearTarget(target);
  }

  private ImageLoader() {
  }

  static {
      // The manager is fetched first and Glide second, both for the application, so neither is
      // tied to an activity's lifecycle. If either lookup throws, class initialization fails, and
      // later uses of ImageLoader throw NoClassDefFoundError.
      ProcessLifecycleMonitor.Companion companion = ProcessLifecycleMonitor.Companion;
      AppRequestManager manager = GlideUtils.getRequestManager(companion.getInstance().getApplication());
      Intrinsics.checkNotNullExpressionValue(manager, "with(...)");
      requestManager = manager;
      Glide glideInstance = GlideUtils.getGlide(companion.getInstance().getApplication());
      Intrinsics.checkNotNullExpressionValue(glideInstance, "get(...)");
      glide = glideInstance;
  }
}
