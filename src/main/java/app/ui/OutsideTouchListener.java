/*
 * Touch listener for a dialog window that leaves touches on the content area alone and forwards
 * any other touch, as a copy altered to count as outside, to the dialog's onTouchEvent, returning
 * its result.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;

    private final int left;

    private final int top;

    private final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect parentFrame) {
        this.dialog = dialog;
        this.left = parentFrame.left;
        this.top = parentFrame.top;
        ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
        touchSlop = configuration.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View dialogContent = view.findViewById(android.R.id.content);
        // Content bounds are shifted by the parent frame's left and top so they are in the same
        // coordinates as the event position.
        RectF dialogContentRect = new RectF(
                left + dialogContent.getLeft(),
                top + dialogContent.getTop(),
                left + dialogContent.getLeft() + dialogContent.getWidth(),
                top + dialogContent.getTop() + dialogContent.getHeight());
        if (dialogContentRect.contains(event.getX(), event.getY())) {
            return false;
        }

        MotionEvent secondEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On API 28 and later a release outside the content becomes ACTION_OUTSIDE; other
            // actions keep their type.
            secondEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            secondEvent.setAction(MotionEvent.ACTION_DOWN);
            // Below API 28 the copy is always a DOWN one pixel past the window touch slop above
            // and left of the origin; e.g. slop 16 puts it at (-17, -17).
            secondEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        view.performClick();
        return dialog.onTouchEvent(secondEvent);
    }
}
