/*
 * ImageView target that answers every size query at once with Integer.MIN_VALUE for both sides
 * instead of waiting for layout. Sizes reported to its own onSizeReady are recorded as width and
 * height.
 */
package app.image.target;

import com.bumptech.glide.request.target.SizeReadyCallback;

import android.widget.ImageView;

public final class SizedImageViewTarget extends ImageViewTarget implements SizeReadyCallback {

    public SizedImageViewTarget(ImageView imageView) {
        super(imageView);
        // Queuing itself on the inherited listener also attaches the layout listener to the view;
        // removeSizeCallback undoes this.
        getSizeListener().addCallback(this);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // report an unspecified size right away
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public void onSizeReady(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public final void removeSizeCallback() {
        getSizeListener().removeCallback(this);
    }
}
