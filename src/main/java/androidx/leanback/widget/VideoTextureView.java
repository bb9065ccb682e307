/*
 * A TextureView that ignores visibility changes made through setTransitionVisibility; its
 * constructors pass straight to TextureView.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoTextureView extends TextureView {

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The empty body means a transition calling this leaves the view's visibility as it was.
     */
    @Override
    public void setTransitionVisibility(int visibility) {
    }
}
