/*
 * Row of round dots marking the current page. setPageCount rebuilds one dot view per page and has
 * to run before setCurrentPage, which reaches the dots by child index. With nine pages or fewer
 * all dots stay visible and only the current one grows to full size. With more pages a window of
 * nine dots around the current page is shown, the dots at the window's open ends shrink, and the
 * rest are hidden.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import java.util.Arrays;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.extension.ViewExtensionsKt;

public final class OverflowPagerIndicator extends LinearLayout {
    /**
     * -1 is only a placeholder: the constructor fills all four from resources, then lets XML
     * attributes override them.
     */
    private int dotSize = -1;
    private int dotMargin = -1;
    private int strokeColor = -1;
    private int fillColor = -1;

    private int pageCount;
    private int currentPage;

    public OverflowPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillColor = ContextCompat.getColor(context, R.color.indicatorFill);
        strokeColor = ContextCompat.getColor(context, R.color.indicatorStroke);
        dotSize = context.getResources().getDimensionPixelSize(R.dimen.indicator_size);
        dotMargin = context.getResources().getDimensionPixelSize(R.dimen.indicator_margin);
        // Attributes are read by index in the styleable array, each falling back to the resource
        // value; recycle sits in finally so the array is returned even if a read throws.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.OverflowPagerIndicator);
        try {
            fillColor = styledAttrs.getColor(0, fillColor);
            strokeColor = styledAttrs.getColor(3, strokeColor);
            dotSize = styledAttrs.getDimensionPixelSize(2, dotSize);
            dotMargin = styledAttrs.getDimensionPixelSize(1, dotMargin);
        } finally {
            styledAttrs.recycle();
        }

    }

    public final void setPageCount(int count) {
        // -1 marks that no dot is selected yet, so the setCurrentPage(0) below does not try to
        // shrink a dot from the previous set.
        currentPage = -1;
        pageCount = count;
        int innerSize = dotSize;
        int outerMargin = dotMargin;
        removeAllViews();
        int total = pageCount;
        // A single page or none gets no dots. Above nine pages every dot starts small, because
        // setCurrentPage then scales the visible window itself.
        if (total > 1) {
            if (total > 0) {
                int i = 0;

                do {
                    ++i;
                    float scale = 0.6f;
                    if (pageCount > 9) {
                        scale = 0.2f;
                    }

                    View dot = new View(getContext());
                    GradientDrawable backgroundWithoutSelection = new GradientDrawable();
                    backgroundWithoutSelection.setShape(GradientDrawable.OVAL);
                    backgroundWithoutSelection.setColor(fillColor);
                    backgroundWithoutSelection.setStroke(ViewExtensionsKt.getDp(1), strokeColor);
                    dot.setBackground(backgroundWithoutSelection);
                    animateScale(dot, scale);

                    // Each dot is a fixed square with the same margin on both sides.
                    ViewGroup.MarginLayoutParams dotParams = new ViewGroup.MarginLayoutParams(innerSize, innerSize);
                    dotParams.leftMargin = outerMargin;
                    dotParams.rightMargin = outerMargin;
                    addView(dot, dotParams);

                } while (i < total);
            }
        }
        // With no dots getChildAt returns null and animateScale ignores it, so this does nothing
        // for zero or one page.
        setCurrentPage(0);
    }

    public final void setCurrentPage(final int currentPage) {
        // Up to nine pages: the old dot goes back to 0.6 and the new one goes to full size.
        if (pageCount <= 9) {
            if (this.currentPage != -1) {
                int selectedDotIndex = this.currentPage;
                animateScale(getChildAt(selectedDotIndex), 0.6f);
            }
            animateScale(getChildAt(currentPage), 1f);
            this.currentPage = currentPage;
            return;
        }

        if (pageCount == 0) return;

        if (currentPage < 0 || currentPage > pageCount)
            return;

        TransitionSet set = new TransitionSet();
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.addTransition(new ChangeBounds());
        set.addTransition(new Fade());

        // The transition animates dots appearing, disappearing and shifting as their visibility
        // changes below.
        TransitionManager.beginDelayedTransition(this, set);

        // Создаем массив
        float[] fills = new float[pageCount + 1];
        // Worked case, 20 pages and page 10: first is 5, dots 5 to 11 get 0.6, 12 gets 0.4 and 13
        // gets 0.2. Since page 10 is past 5, dots 5 and 6 then become 0.2 and 0.4, and dot 10
        // becomes 1, so dots 5 to 13 show and the rest stay at 0.
        Arrays.fill(fills, 0f);

        // Определяем текущее начальное значение
        int first = Math.max(0, currentPage - 9 + 4);

        // Определяем крайние значения
        if (first + 9 > pageCount) {
            // Near the end the window is pinned to the last nine dots and its tail stays at 0.6:
            // for 20 pages and page 18, first becomes 11 and dots 11 to 19 show.
            first = pageCount - 9;
            fills[pageCount - 1] = 0.6f;
            fills[pageCount - 2] = 0.6f;
        } else {
            if (first + 9 - 2 < pageCount) {
                fills[first + 9 - 2] = 0.4f;
            }
            if (first + 9 - 1 < pageCount) {
                fills[first + 9 - 1] = 0.2f;
            }
        }

        // Устанавливаем 7 жирных точек посередине
        for (int i = first; i < first + 9 - 2; i++) {
            fills[i] = 0.6f;
        }

        // Устанавливаем значения для точек, которые графически указывают на начало и конец списка
        if (currentPage > 5) {
            fills[first] = 0.2f;
            fills[first + 1] = 0.4f;
        } else if (currentPage == 5) {
            fills[first] = 0.4f;
        }

        // Выбираем нужную точку
        fills[currentPage] = 1f;

        if (pageCount > 0) {
            int j = 0;
            // Zero-scale dots are set GONE so they take no space and the visible window stays
            // together.
            do {
                View dot = getChildAt(j);
                float scale = fills[j];

                if (scale == 0f) {
                    dot.setVisibility(GONE);
                } else {
                    dot.setVisibility(VISIBLE);
                    animateScale(dot, scale);
                }
            } while (++j < pageCount);
        }

        this.currentPage = currentPage;
    }

    /**
     * Accepts null, since callers that look dots up by index may ask for one that does not exist.
     */
    private void animateScale(View view, float scale) {
        if (view == null) {
            return;
        } else {
            view.animate().scaleX(scale).scaleY(scale);
        }
    }
}
