package app.image.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.target.LoadSource;

// Target that shows the loaded drawable as the background of a view
public final class ViewDrawableTarget extends ViewTarget {

    /**
     * Shows each loaded drawable as the view's background; the load source is ignored.
     */
    public ViewDrawableTarget(View view) {
        super(view);
    }

    @Override
    public void onDrawableChanged(Drawable drawable, LoadSource type) {
        ViewCompat.setBackground(getView(), drawable);
    }
}
