/*
 * Keeps the pull-to-refresh gesture from taking horizontal swipes. Each down event records its x
 * position and clears the flag. Once a move drifts sideways past the touch slop, the layout stops
 * intercepting for the rest of that gesture, so child views keep the events.
 */
package tv.evrodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FixSwipeRefreshLayout extends SwipeRefreshLayout {

    private float downX;
    private boolean intercepted;
    private int touchSlop;

    public FixSwipeRefreshLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(event.getX() - downX);
                // With a slop of 8 px and a down at x=100, a move to x=110 gives deltaX 10 > 8, so
                // the flag is set and later moves skip the check.
                if (intercepted || deltaX > touchSlop) {
                    intercepted = true;
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }

}
