/*
 * Decorates another ImageTarget by forwarding size queries, callback removal, request access and
 * all four load hooks to it, so a subclass can add behaviour around an existing target. The
 * wrapper keeps its own Glide adapter, and onDrawableChanged stays abstract and is not forwarded.
 */
package app.target;

import com.bumptech.glide.request.target.SizeReadyCallback;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;

import app.image.ImageOptions;

public abstract class WrappingTarget extends ImageTarget {

    public WrappingTarget(ImageTarget target) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.delegate = target;
    }

    /**
     * Set once in the constructor; the forwarding methods all call it.
     */
    private final ImageTarget delegate;

    @Override
    public void getSize(SizeReadyCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.delegate.getSize(callback);
    }

    @Override
    public int getHeight2() {
        // Sizes come from the delegate, so this wrapper's adapter scales drawables to the
        // delegate's width and height.
        return this.delegate.getHeight2();
    }

    @Override
    public int getWidth2() {
        return this.delegate.getWidth2();
    }

    @Override
    public ImageOptions getRequest() {
        return this.delegate.getRequest();
    }

    @Override
    public void onLoadStarted(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
        // The super call only checks arguments. The same target is passed on, so when this
        // wrapper's adapter fires, the delegate receives the wrapper rather than itself.
        super.onLoadStarted(target, drawable);
        this.delegate.onLoadStarted(target, drawable);
    }

    @Override
    public void onLoadFailed(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
        super.onLoadFailed(target, drawable);
        this.delegate.onLoadFailed(target, drawable);
    }

    @Override
    public void onResourceReady(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        super.onResourceReady(target, drawable);
        this.delegate.onResourceReady(target, drawable);
    }

    @Override
    public void onLoadCleared(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
        super.onLoadCleared(target, drawable);
        this.delegate.onLoadCleared(target, drawable);
    }

    @Override
    public void removeCallback(SizeReadyCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.delegate.removeCallback(callback);
    }

    @Override
    public void setRequest(ImageOptions request) {
        // Storing the request on the delegate keeps getRequest and setRequest consistent.
        this.delegate.setRequest(request);
    }

    public final ImageTarget getDelegate() {
        return this.delegate;
    }
}
