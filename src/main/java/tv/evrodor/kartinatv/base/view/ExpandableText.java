/*
 * Animates a text view between a line-limited height and its full height. The line limit read at
 * construction is the collapsed size. toggleExpansion measures the collapsed and full heights,
 * lifts the line limit, and runs a 300 ms ValueAnimator whose update and end listeners receive
 * this view; registered ExpandListeners are told before either animation starts. toggleExpansion
 * itself only sets animating to true, and expanded and animating change back only through the
 * static setters, so a second toggle returns false until those are called.
 */
package tv.evrodor.kartinatv.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableText extends AppCompatTextView {

    private final long animationDuration = 300;
    private final List<ExpandListener> listeners = new ArrayList();
    private final AccelerateDecelerateInterpolator expandInterpolator;
    private final AccelerateDecelerateInterpolator collapseInterpolator;

    private final int collapsedLines;
    private int collapsedHeight;
    private boolean animating;
    private boolean expanded;

    public ExpandableText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.expandInterpolator = new AccelerateDecelerateInterpolator();
        this.collapseInterpolator = new AccelerateDecelerateInterpolator();
        // getMaxLines can return -1, and any negative value makes toggleExpansion do nothing.
        this.collapsedLines = getMaxLines();
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final boolean toggleExpansion() {
        if (this.expanded) {
            if (expanded && !animating && collapsedLines >= 0) {
                for (ExpandListener listener : listeners) {
                    listener.onCollapseStart(this);
                }
                // Collapse runs from the current height back to the collapsedHeight recorded by
                // the last expand; the line limit is not restored here.
                int measuredHeight = getMeasuredHeight();
                animating = true;
                ValueAnimator ofInt = ValueAnimator.ofInt(measuredHeight, collapsedHeight);
                ofInt.addUpdateListener(new CollapseUpdateListener(this));
                ofInt.addListener(new CollapseAnimatorListener(this));
                ofInt.setInterpolator(collapseInterpolator);
                ofInt.setDuration(animationDuration).start();
                return true;
            }
        } else if (!expanded && !animating && collapsedLines >= 0) {
            for (ExpandListener listener : listeners) {
                listener.onExpandStart(this);
            }
            // 1073741824 is MeasureSpec.EXACTLY and 0 is UNSPECIFIED, so the text is measured at
            // its current width with unbounded height while the current line limit still applies.
            measure(
                    View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824),
                    View.MeasureSpec.makeMeasureSpec(0, 0));
            collapsedHeight = getMeasuredHeight();
            animating = true;
            // The limit is lifted before the second measure, so measuredHeight2 is the full text
            // height; for example, ignoring padding, a 3-line limit at 40 px per line with 10
            // lines of text animates from 120 to 400.
            setMaxLines(Integer.MAX_VALUE);
            measure(
                    View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 1073741824),
                    View.MeasureSpec.makeMeasureSpec(0, 0));
            int measuredHeight2 = getMeasuredHeight();
            ValueAnimator ofInt2 = ValueAnimator.ofInt(collapsedHeight, measuredHeight2);
            ofInt2.addUpdateListener(new ExpandUpdateListener(this));
            ofInt2.addListener(new ExpandAnimatorListener(this));
            ofInt2.setInterpolator(expandInterpolator);
            ofInt2.setDuration(animationDuration).start();
            return true;
        }
        // Reached when an animation is running or collapsedLines is negative.
        return false;
    }

    // Accessors for the animation listeners
    public static final int getCollapsedLines(ExpandableText text) {
        return text.collapsedLines;
    }

    public static final void setAnimating(ExpandableText text, boolean animating) {
        text.animating = animating;
    }

    public static final void setExpanded(ExpandableText text, boolean expanded) {
        text.expanded = expanded;
    }

    public interface ExpandListener {
        void onExpandStart(ExpandableText expandableTextView);

        void onCollapseStart(ExpandableText expandableTextView);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        int i3;
        // When collapsedLines is 0 and the view is neither expanded nor animating, the height spec
        // is replaced by EXACTLY 0, so the collapsed view takes no vertical space; otherwise the
        // parent's spec is used as is.
        if (collapsedLines != 0 || expanded || animating) {
            i3 = i2;
        } else {
            i3 = View.MeasureSpec.makeMeasureSpec(0, 1073741824);
        }
        super.onMeasure(i, i3);
    }
}
