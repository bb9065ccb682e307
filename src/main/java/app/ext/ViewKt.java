package app.ext;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewKt {

    public static final boolean isVisibleNow(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Only the view's own flag is read; a view inside a hidden parent still counts.
        return view.getVisibility() == View.VISIBLE;
    }

    public static final boolean isVisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        return view.getVisibility() == View.VISIBLE;
    }

    public static final void setVisibleOrInvisible(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static final void setVisibleOrGone(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static final void moveTo(View view, int x, int y) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Offsets shift by the difference from the current position, e.g. top 100 with y 40
        // offsets by -60. The parent's next layout pass can put the view back.
        view.offsetTopAndBottom(y - view.getTop());
        view.offsetLeftAndRight(x - view.getLeft());
    }

    public static final View detachFromParent(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        ViewParent parent = view.getParent();
        // With no parent, or one that is not a ViewGroup, the view is left where it is.
        ViewGroup viewGroup = (ViewGroup) (parent instanceof ViewGroup ? parent : null);
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        // Returns the view so it can be added elsewhere; a view that still has a parent cannot be
        // added to another.
        return view;
    }

    public static final void requestLayoutRecursive(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Requests the view itself first, then each child depth-first. Recursion depth equals the
        // tree depth.
        view.requestLayout();
        if (view instanceof ViewGroup) {
            int index = 0;
            int count = ((ViewGroup) view).getChildCount();
            while (index < count) {
                int nextIndex = index + 1;
                View child = ((ViewGroup) view).getChildAt(index);
                Intrinsics.checkNotNullExpressionValue(child, "getChildAt(...)");
                requestLayoutRecursive(child);
                index = nextIndex;
            }
        }
    }

    /** Same as setVisibleOrGone. */
    public static final void setVisible(View view, boolean visible) {
        setVisibleOrGone(view, visible);
    }
}
