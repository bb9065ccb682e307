/*
 * Base for strategies that move a SelectableRecyclerView's selection by scrolling it. The view
 * hands itself in through attachRecyclerView, and passing null detaches it. applyPendingSelection
 * forwards a stored index and smooth flag to the subclass's selectPosition. computeScrollOffset
 * turns a target adapter position into a pixel distance by summing item sizes from the first
 * visible child. scrollByOffset then applies that distance along the view's current direction.
 */
package com.selnolix.recyclerwidgetslib.stripe;

import app.view.recycler.SelectableAdapter;
import app.view.recycler.SelectableRecyclerView;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public abstract class ScrollingStrategy {

    /**
     * -1 means no pending selection, and applyPendingSelection skips any negative value.
     */
    private int pendingIndex = -1;
    private boolean pendingSmooth = true;
    private SelectableRecyclerView recyclerView;

    /**
     * Runs a stored request at most once: the index is reset to -1 afterwards, so later calls do
     * nothing until a new index is stored, while pendingSmooth keeps its last value.
     */
    void applyPendingSelection() {
        if (pendingIndex >= 0) selectPosition(pendingIndex, pendingSmooth);
        pendingIndex = -1;
    }

    protected abstract void selectPosition(int position, boolean smooth);

    /**
     * Direction 1 (vertical orientation) puts the offset on dy and any other direction puts it on
     * dx; nothing happens while no view is attached.
     */
    protected void scrollByOffset(int offset, boolean smooth) {
        SelectableRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return;
        int dx = 0, dy = 0;
        if (recyclerView.getDirection() == 1) dy = offset;
        else dx = offset;
        if (smooth) recyclerView.smoothScrollBy(dx, dy);
        else recyclerView.scrollBy(dx, dy);
    }

    /**
     * Requires an attached view, since there is no null check here.
     */
    protected LinearLayoutManager getLayoutManager() {
        return recyclerView.getLinearLayoutManager();
    }

    protected SelectableAdapter getAdapter() {
        recyclerView.getSelectableAdapter();
        return null;
    }

    protected SelectableRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns 0 while detached; direction 0 measures horizontally and every other value
     * vertically.
     */
    protected int getItemSize(int position) {
        SelectableRecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return 0;
        if (recyclerView.getDirection() == 0) return getHorizontalItemSize(position);
        else return getVerticalItemSize(position);
    }

    private int getHorizontalItemSize(int position) {
        recyclerView.getSelectableAdapter();
        throw null;
    }

    private int getVerticalItemSize(int position) {
        recyclerView.getSelectableAdapter();
        throw null;
    }

    /**
     * Example: the first visible item is 3 and sits 20 px before the padding (offset -20), and
     * items are 100 px. Target 5 gives -20+100+100 = 180, and target 1 gives -20-100-100 = -220.
     */
    protected int computeScrollOffset(int position) {
        if (recyclerView == null) return 0;
        View child = recyclerView.getChildAt(0);
        // With clipToPadding off, a horizontal first child can lie wholly inside the start
        // padding, so the next child is measured instead.
        if (child != null && recyclerView.getDirection() == 0 && child.getRight() <= recyclerView.getPaddingStart()) {
            child = recyclerView.getChildAt(1);
        }
        if (child == null) return 0;
        int currentPosition = getLayoutManager().findFirstVisibleItemPosition();
        int currentPositionOffset = recyclerView.getDirection() == 1 ? child.getTop() - recyclerView.getPaddingTop() : child.getLeft() - recyclerView.getPaddingLeft();
        int positionToScroll = position;
        int scrollOffset = currentPositionOffset;
        if (currentPosition > positionToScroll) {
            for (int i = positionToScroll; i < currentPosition; i++) scrollOffset = scrollOffset - getItemSize(i);
        } else {
            for (int i = currentPosition; i < positionToScroll; i++) scrollOffset = scrollOffset + getItemSize(i);
        }
        return scrollOffset;
    }

    void attachRecyclerView(SelectableRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
