/*
 * Horizontal linear layout manager whose smooth scrolls end with the target item centered rather
 * than just made visible. Each smoothScrollToPosition call builds a new CenterSmoothScroller for
 * the target position.
 */
package tv.evrodor.view.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Always builds a horizontal, non-reversed layout.
        super(context, HORIZONTAL, false);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    static final class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context ctx) {
            super(ctx);
        }

        // Scroll so that the target view ends up centered in the parent
        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // With a box of 0..1000 and a view of 100..300, the result is 500 - 200 = 300, which
            // moves the view to 400..600; integer division can leave it one pixel off center.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }

    }

}
