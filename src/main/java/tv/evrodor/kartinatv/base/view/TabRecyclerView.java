/*
 * LeanbackRecyclerView variant that keeps its own tab column and index, both starting at 0, and
 * flattens the row-stepping math: scroll target, next row and previous position are all 0, and so
 * is the minimum position. It uses the standard DefaultItemAnimator instead of
 * LeanbackItemAnimator.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

public final class TabRecyclerView extends LeanbackRecyclerView {
    private int tabColumn = 0;
    private int tabIndex = 0;

    private final int forwardOffset;

    public TabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Returned through getForwardOffset in place of the base value; the base edge check then
        // puts the end at lastIndex minus 1, so with 4 tabs the end is column 2.
        forwardOffset = 1;
    }

    @Override
    public void resetSelection() {
        this.tabColumn = 0;
        this.tabIndex = 0;
    }

    @Override
    public RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    @Override
    protected int getSelectedColumn() {
        return this.tabColumn;
    }

    @Override
    protected void setSelectedIndex(int value) {
        this.tabIndex = value;
    }

    @Override
    protected void setSelectedColumn(int value) {
        this.tabColumn = value;
    }

    @Override
    public int computeNextPosition(int lastIndex, boolean isForward, int scrollTarget) {
        return 0;
    }

    @Override
    public int computeScrollTarget(int lastIndex, boolean isForward) {
        return 0;
    }

    @Override
    public int previousPosition(int current) {
        return 0;
    }

    @Override
    protected int getSelectedIndex() {
        return this.tabIndex;
    }

    @Override
    protected int getForwardOffset() {
        return forwardOffset;
    }

    @Override
    protected int getMinPosition() {
        return 0;
    }
}
