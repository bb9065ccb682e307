/*
 * Menu icon whose tint follows the selected state and which draws a short stroke near its bottom
 * while activated. Both flags are written to MenuImageViewState and set again after a restore.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.base.dto.MenuImageViewState;
import tv.evrodor.kartinatv.extension.ViewExtensionsKt;

public final class MenuImageView extends AppCompatImageView {
    private final Paint paint = new Paint();

    public MenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint.setColor(Color.parseColor("#ff6600"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ViewExtensionsKt.getDp(2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tint is re-applied on every draw, so it follows the selected flag each time the view
        // redraws.
        int color = isSelected() ? R.color.white : R.color.picker_item_color;
        androidx.core.widget.ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(getContext(), color)));
        if (isActivated()) {
            // The stroke covers the middle third of the width, one eighth of the height above the
            // bottom: for 90 by 80 px it runs from x 30 to 60 at y 70.
            float startX = (float) getWidth() * 1 / 3;
            float endX = (float) getWidth() * 2 / 3;
            float yHeight = getHeight() - (float) getHeight() / 8;
            canvas.drawLine(startX, yHeight, endX, yHeight, paint);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        MenuImageViewState savedState = state instanceof MenuImageViewState ? (MenuImageViewState) state : null;
        if (savedState == null) {
            super.onRestoreInstanceState(state);
            return;
        }
        super.onRestoreInstanceState(savedState.getSuperState());
        // The restored flags are applied on the next animation frame rather than inside the
        // restore call.
        postOnAnimation(() -> {
            setSelected(savedState.isSelected());
            setActivated(savedState.isActivated());
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        return new MenuImageViewState(state, isSelected(), isActivated());
    }
}
