/*
 * Adapts a Glide target to an abstract image target that scales each drawable before handing it
 * on. Glide talks to the inner adapter, which forwards size queries and callback removal
 * unchanged. It passes every started, cleared, failed or ready drawable through applyTransform,
 * then calls the matching hook followed by onDrawableChanged tagged with a LoadSource. Subclasses
 * supply the request options and react through the hooks; width and height are plain fields set by
 * the setters.
 */
package app.target;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

import app.image.ImageOptions;

import drawable.scaling.CenteredDrawable;
import drawable.scaling.FitInsideDrawable;
import drawable.scaling.GravityDrawable;
import drawable.scaling.MatchBoundsDrawable;

import image.crop.ScaleMode;

public abstract class ImageTarget {

    /**
     * Adapter that scales incoming drawables and forwards them to this target.
     */
    private final BaseTarget adapter = new TransformingTarget();

    /**
     * Inner class so it can reach the outer target's request, sizes and hooks.
     */
    private final class TransformingTarget extends BaseTarget {

        /**
         * Returns the drawable untouched when there is no request or its scale mode has no case
         * below; otherwise wraps it in a scaling drawable of the computed size.
         */
        private final Drawable applyTransform(Drawable drawable) {
            ScaleMode scaleMode;
            int width, height, fallbackResId, placeholderResId;
            if (ImageTarget.this.getRequest() == null) return drawable;
            ImageOptions request = ImageTarget.this.getRequest();
            // Each dimension takes a positive value from the request and otherwise falls back to
            // the target's own field; for example, a request value of 0 after setWidth(300) gives
            // a width of 300.
            if (request != null && (fallbackResId = request.getFallbackResId()) > 0) {
                width = fallbackResId;
            } else {
                width = getWidth2();
            }
            if (request != null && (placeholderResId = request.getPlaceholderResId()) > 0) {
                height = placeholderResId;
            } else {
                height = getHeight2();
            }
            if (request != null) {
                scaleMode = request.getScaleType();
            } else {
                scaleMode = null;
            }
            if (scaleMode != null) {
                switch (scaleMode) {
                    case LeftCrop:
                        return new GravityDrawable(drawable, width, height, Gravity.LEFT);
                    case CenterCrop:
                        return new GravityDrawable(drawable, width, height, Gravity.CENTER);
                    case CenterInside:
                        return new CenteredDrawable(drawable, width, height);
                    case CenterBottom:
                        return new FitInsideDrawable(drawable, width, height);
                    case TopCrop:
                        return new GravityDrawable(drawable, width, height, Gravity.TOP);
                    case FitXY:
                        return new MatchBoundsDrawable(drawable, width, height);
                    default:
                        break;
                }
            }
            return drawable;
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            Intrinsics.checkNotNullParameter(cb, "cb");
            ImageTarget.this.getSize(cb);
        }

        @Override
        public void removeCallback(SizeReadyCallback cb) {
            Intrinsics.checkNotNullParameter(cb, "cb");
            ImageTarget.this.removeCallback(cb);
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            // Glide delivers the resource untyped; the cast assumes the request loads Drawables
            // and throws ClassCastException otherwise.
            onResourceReady((Drawable) resource, transition);
        }

        public void onResourceReady(Drawable resource, Transition transition) {
            Intrinsics.checkNotNullParameter(resource, "resource");
            Drawable applyTransform = applyTransform(resource);
            // The hook runs before onDrawableChanged, so subclasses see the resource hook first.
            ImageTarget.this.onResourceReady(ImageTarget.this, applyTransform);
            ImageTarget.this.onDrawableChanged(applyTransform, LoadSource.Target);
        }

        @Override
        public void onLoadStarted(Drawable drawable) {
            // A null placeholder skips scaling and is passed on as null.
            Drawable applyTransform = drawable != null ? applyTransform(drawable) : null;
            ImageTarget.this.onLoadStarted(ImageTarget.this, applyTransform);
            // Start and clear both report Placeholder; only failure reports Error.
            ImageTarget.this.onDrawableChanged(applyTransform, LoadSource.Placeholder);
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
            Drawable applyTransform = drawable != null ? applyTransform(drawable) : null;
            ImageTarget.this.onLoadCleared(ImageTarget.this, applyTransform);
            ImageTarget.this.onDrawableChanged(applyTransform, LoadSource.Placeholder);
        }

        @Override
        public void onLoadFailed(Drawable drawable) {
            Drawable applyTransform = drawable != null ? applyTransform(drawable) : null;
            ImageTarget.this.onLoadFailed(ImageTarget.this, applyTransform);
            ImageTarget.this.onDrawableChanged(applyTransform, LoadSource.Error);
        }
    }

    public abstract ImageOptions getRequest();

    public void getSize(SizeReadyCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Integer.MIN_VALUE is Glide's original-size marker, so by default the image loads at its
        // intrinsic size; subclasses override this to report real dimensions.
        callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public int getHeight2() {
        return this.height;
    }

    public int getWidth2() {
        return this.width;
    }

    public final BaseTarget getAdapter() {
        return this.adapter;
    }

    /**
     * The four load hooks do nothing beyond null checks here; subclasses override them, and
     * onDrawableChanged is the one callback every load event reaches.
     */
    public void onLoadStarted(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
    }

    public void onLoadFailed(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
    }

    public void onResourceReady(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(drawable, "drawable");
    }

    public void onLoadCleared(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
    }

    public abstract void onDrawableChanged(Drawable drawable, LoadSource loadSource);

    /**
     * The default getSize registers nothing, so there is nothing to remove.
     */
    public void removeCallback(SizeReadyCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    public abstract void setRequest(ImageOptions imageOptions);

    public void setHeight(int i10) {
        this.height = i10;
    }

    public void setWidth(int i10) {
        this.width = i10;
    }

    /**
     * Zero until setWidth or setHeight is called; applyTransform reads them through getWidth2 and
     * getHeight2 when the request gives no positive value.
     */
    private int width, height;
}
