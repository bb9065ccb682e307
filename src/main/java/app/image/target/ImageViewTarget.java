/*
 * View target that puts each delivered drawable into an ImageView. It can optionally seed its
 * known size from the view's measured width and height at construction.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.target.LoadSource;

public class ImageViewTarget extends ViewTarget {

    public ImageViewTarget(ImageView view) {
        this(view, false);
    }

    public ImageViewTarget(ImageView view, boolean readDimensions) {
        super(view);
        if (readDimensions) {
            // Measured sizes are 0 until the view has gone through a measure pass.
            setWidth(view.getMeasuredWidth());
            setHeight(view.getMeasuredHeight());
        }
    }

    @Override
    public void onDrawableChanged(Drawable drawable, LoadSource type) {
        ((ImageView)getView()).setImageDrawable(drawable);
    }
}
