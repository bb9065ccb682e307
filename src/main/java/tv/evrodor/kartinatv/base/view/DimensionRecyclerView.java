/*
 * Configures an Epoxy-backed RecyclerView that is neither focusable nor clickable, draws into its
 * padding, shows no scroll bars and never overscrolls. The controller passed to setController is
 * kept so that, when the view leaves the window, an EpoxyAsyncController gets onDestroyView; other
 * controller types get no callback. Touch interception sums how far a gesture has travelled on
 * each axis since its last down event and declines to intercept moves that have been mostly
 * horizontal.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyRecyclerView;

import tv.evrodor.kartinatv.base.binding.list.EpoxyAsyncController;

public class DimensionRecyclerView extends EpoxyRecyclerView {
    /**
     * Kept alongside the Epoxy base so destroyController can reach the controller last set here;
     * null until setController runs.
     */
    private EpoxyController controller;
    private float lastX;
    private float lastY;
    private float totalDeltaX;
    private float totalDeltaY;

    public DimensionRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DimensionRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setFocusable(false);
        setClickable(false);

        setClipToPadding(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // 2 is OVER_SCROLL_NEVER.
        setOverScrollMode(2);
    }

    public final EpoxyController getController() {
        return this.controller;
    }

    public final void setController(EpoxyController c) {
        this.controller = c;
        super.setController(c);
        // Fixed size is declared on every controller change, so RecyclerView assumes adapter
        // content changes do not resize the list itself.
        setHasFixedSize(true);
    }

    public void destroyController() {
        EpoxyController c = this.controller;
        EpoxyAsyncController asyncController = null;
        if (c instanceof EpoxyAsyncController) {
            asyncController = (EpoxyAsyncController) c;
        }
        if (asyncController != null) {
            asyncController.onDestroyView();
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyController();
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean isDown = true;
        // Action 2 is ACTION_MOVE. Distances are summed as absolute steps, so back-and-forth
        // motion still counts. Example: down at (0,0), then moves to (10,3) and (15,20), give
        // totals 10 and 3, which is not intercepted, then 15 and 20, after which super decides.
        if (!(motionEvent.getAction() != 2)) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            this.totalDeltaX += Math.abs(x - this.lastX);
            this.totalDeltaY += Math.abs(y - this.lastY);
            this.lastX = x;
            this.lastY = y;
            float f = this.totalDeltaX;
            float f2 = this.totalDeltaY;
            // Mostly horizontal gestures are left to the children
            if (f > f2) {
                return false;
            }
        }
        // Action 0 is ACTION_DOWN, which starts a new gesture by clearing both totals and
        // recording the anchor point.
        if (motionEvent.getAction() != 0) {
            isDown = false;
        }
        if (isDown) {
            this.totalDeltaX = 0.0f;
            this.totalDeltaY = 0.0f;
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
