/*
 * Image view that scales its drawable to cover the padded area while keeping the top edge in place
 * and centring any horizontal overflow, recomputing the image matrix on every layout.
 */
package tv.evrodor.kartinatv.vod.details.model;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import tv.evrodor.kartinatv.base.view.ForegroundImageView;

public final class TopCropImageView extends ForegroundImageView {
    public TopCropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        // Matrix scale type is needed so the view draws with the matrix set in onLayout instead of
        // its own scaling.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getDrawable() != null) {
            Matrix imageMatrix = getImageMatrix();
            // The content area excludes padding, so the image is fitted to the space inside it.
            int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
            int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();
            // Scale so the image covers the view, keep the top edge and centre any horizontal overflow
            float scale = intrinsicWidth * height > width * intrinsicHeight ? ((float) height) / ((float) intrinsicHeight) : ((float) width) / ((float) intrinsicWidth);
            // Example: area 1000x500 and drawable 2000x500 give 2000*500 > 1000*500, so scale =
            // 500/500 = 1 and the 1000 px overflow is shifted left by 500; an 800x800 drawable
            // instead gets scale 1000/800 = 1.25 and its extra height is cut at the bottom, since
            // no vertical shift is applied.
            imageMatrix.setScale(scale, scale);
            float scaledWidth = ((float) intrinsicWidth) * scale;
            if (scaledWidth > ((float) width)) {
                imageMatrix.postTranslate(-((scaledWidth - ((float) width)) / ((float) 2)), 0.0F);
            }
            setImageMatrix(imageMatrix);
        }
    }
}
