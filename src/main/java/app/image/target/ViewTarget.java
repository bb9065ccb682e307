/*
 * Base image target bound to one View. It answers size requests from the view's current width and
 * height, or queues them until a layout pass gives both sides a positive size. The target owning
 * the view is recorded in the view's tag under DialogResIds.titleRes. When a load is cleared, it
 * drops pending size callbacks and clears any other target still tagged on the same view, then
 * tags the view with the cleared one.
 */
package app.image.target;

import com.bumptech.glide.request.target.SizeReadyCallback;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.ImageLoader;
import app.resources.dialog.DialogResIds;
import app.target.ImageTarget;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ViewTarget extends RequestTrackingTarget {

    /**
     * Static helper, reached as ViewTarget.Companion, for reading the target stored in a view's
     * tag.
     */
    public static final TagHelper Companion = new TagHelper();
    private final View view;
    private final SizeCallbackListener sizeListener;

    public ViewTarget(View view) {
        this.view = view;
        this.sizeListener = new SizeCallbackListener();
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Both sides must be positive; a view laid out with zero width still waits for a later
        // layout.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            cb.onSizeReady(view.getWidth(), view.getHeight());
        } else {
            sizeListener.addCallback(cb);
        }
    }

    @Override
    public void onLoadCleared(ImageTarget target, Drawable drawable) {
        super.onLoadCleared(target, drawable);
        // Pending size callbacks belong to the cleared request, so they are dropped with it.
        sizeListener.clearCallbacks();
        // a different target still bound to this view gets cleared first
        ImageTarget imageTarget = ViewTarget.Companion.findTarget(view);
        if (imageTarget != null && !imageTarget.equals(target)) {
            ImageLoader.INSTANCE.clearTarget(imageTarget);
        }
        // The tag now holds the target passed in, so the next findTarget on this view returns it.
        view.setTag(DialogResIds.titleRes, target);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        sizeListener.removeCallback(cb);
    }

    protected final SizeCallbackListener getSizeListener() {
        return sizeListener;
    }

    public final View getView() {
        return view;
    }

    public static final class TagHelper {
        private TagHelper() {
        }

        public final ImageTarget findTarget(View view) {
            Object tag = view.getTag(DialogResIds.titleRes);
            // Any tag that is not an ImageTarget, including null, yields null.
            return tag instanceof ImageTarget ? (ImageTarget) tag : null;
        }
    }

    protected final class SizeCallbackListener implements android.view.View.OnLayoutChangeListener {
        /**
         * Pending SizeReadyCallback objects, notified in the order they were added.
         */
        private final ArrayList callbacks = new ArrayList();

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = ViewTarget.this.getView().getWidth();
            int height = ViewTarget.this.getView().getHeight();
            // A layout pass that leaves either side at 0 keeps the callbacks queued and the
            // listener attached.
            if (width > 0 && height > 0) {
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    SizeReadyCallback size = (SizeReadyCallback) iterator.next();
                    size.onSizeReady(width, height);
                }
                // After one delivery the list empties and the listener detaches, so each queued
                // callback fires at most once.
                callbacks.clear();
                ViewTarget.this.getView().removeOnLayoutChangeListener(this);
            }
        }

        public final void addCallback(SizeReadyCallback cb) {
            // Attaches the layout listener only when the first callback is queued.
            if (callbacks.size() == 0) {
                ViewTarget.this.getView().addOnLayoutChangeListener(this);
            }
            callbacks.add(cb);
        }

        public final void removeCallback(SizeReadyCallback cb) {
            // Checked before the removal, so removing the only queued callback also detaches the
            // listener.
            if (callbacks.size() == 1) {
                ViewTarget.this.getView().removeOnLayoutChangeListener(this);
            }
            callbacks.remove(cb);
        }

        public final void clearCallbacks() {
            callbacks.clear();
            // Removing a listener the view does not hold does nothing, so this runs
            // unconditionally.
            ViewTarget.this.getView().removeOnLayoutChangeListener(this);
        }
    }
}
