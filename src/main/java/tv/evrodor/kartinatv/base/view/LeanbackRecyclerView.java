/*
 * A D-pad browse list of horizontal rows: up and down move focus between rows and smooth-scroll
 * the list, while left and right go to the focused row, which reports its new horizontal position
 * back. selectedIndex holds the focused row and selectedColumn the position last scrolled to,
 * normally one less. A failed focus request, for instance before the row or its item is laid out,
 * is retried every 100 ms while browse is enabled, until one succeeds and sets focusRequested.
 * Selection, row positions, item count and the browse flag round-trip through LeanbackSavedState.
 * destroyController, run on detach, drops the listener, the scroll listeners and any pending
 * retry.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.airbnb.epoxy.EpoxyModel;

import java.util.HashMap;
import java.util.Objects;

import tv.evrodor.kartinatv.base.dto.LeanbackSavedState;
import tv.evrodor.kartinatv.common.browse.listener.RowSelectionListener;
import tv.evrodor.kartinatv.common.layout.LayoutConstants;
import tv.evrodor.kartinatv.common.row.NestedRecyclerView;
import tv.evrodor.kartinatv.player.view.OffsetSmoothScroller;

/**
 * Vertical list whose rows are NestedRecyclerView lists. Each row's horizontal position is
 * remembered in lastPositions, keyed by the Long its model returns from id(), so a row returns to
 * the same item when revisited.
 */
public class LeanbackRecyclerView extends DimensionRecyclerView {
    /**
     * Adapter position the list was last smooth-scrolled to; it starts at one less than the
     * initial selectedIndex, and onChildAttachedToWindow keeps it at previousPosition of the
     * focused row.
     */
    private int selectedColumn = 1;
    /**
     * Adapter position of the row that should hold focus; the key handler, the refocus retry and
     * restore all read it.
     */
    private int selectedIndex = 2;
    /**
     * Lowest scroll column for backward moves; read through getMinPosition so subclasses can
     * change it.
     */
    private final int minPosition = 1;
    /**
     * How far one up or down press moves the scroll column; read through getForwardOffset, which
     * TabRecyclerView overrides.
     */
    private final int forwardOffset = 2;
    /**
     * Set when a key-down at the first or last row was swallowed, so the matching key-up is
     * returned unhandled instead of moving focus.
     */
    private boolean edgeKeyPending;
    private final HashMap<Long, Integer> lastPositions = new HashMap<>();
    private int verticalGap = LayoutConstants.getDefCardPadding();

    /**
     * When false, onArrowKeyEvent handles no keys, and neither attaching children nor the retry
     * pulls focus.
     */
    private boolean browseEnabled;

    /**
     * Becomes true once a focus request lands. While true, failed requests post no retry and child
     * attaches no longer pull focus; only resetFocusMemory clears it.
     */
    private boolean focusRequested;

    /**
     * Item count taken from saved state; if fewer items are laid out later, the remembered
     * positions are dropped in onChildAttachedToWindow.
     */
    private int savedItemCount;
    private RowSelectionListener selectionListener;
    /**
     * Retry posted by requestSelectedFocus. It calls back into that method, so it keeps reposting
     * itself every 100 ms until a request succeeds or browse is disabled.
     */
    private final Runnable refocusRunnable = () -> {
        if (isBrowseEnabled()) {
            requestSelectedFocus(getSelectedIndex());
        }
    };

    public LeanbackRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeanbackRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns both fields to their starting values and cancels a pending retry; TabRecyclerView
     * overrides this to reset its own fields to 0.
     */
    public void resetSelection() {
        setSelectedColumn(1);
        setSelectedIndex(2);
        removeCallbacks(refocusRunnable);
    }

    /**
     * Focuses the remembered item of the row at the given adapter position and reports whether
     * focus was taken; it also attaches the selection listener to that row. It returns false
     * without posting a retry when that row is not a laid-out NestedRecyclerView or its model
     * can't be found.
     */
    public boolean requestSelectedFocus(int index) {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(index);
        View itemView = holder == null ? null : holder.itemView;
        NestedRecyclerView nestedRecyclerView =
                itemView instanceof NestedRecyclerView ? (NestedRecyclerView) itemView : null;
        if (nestedRecyclerView == null) {
            return false;
        }

        nestedRecyclerView.attachSelectionListener(selectionListener);

        EpoxyModel<?> currentModel = findModelByView(nestedRecyclerView);
        Long uuid = currentModel == null ? null : currentModel.id();
        if (uuid == null) {
            return false;
        }
        // An unknown row starts at item 0. A remembered position beyond the row's current size is
        // clamped to the last item and stored back: 12 remembered in a row of 8 items becomes 7,
        // and an empty row gives -1.
        Integer savedPosition = lastPositions.get(uuid);
        int targetPosition = savedPosition == null ? 0 : savedPosition;
        RecyclerView.Adapter nestedAdapter = nestedRecyclerView.getAdapter();
        int count = nestedAdapter == null ? 0 : nestedAdapter.getItemCount();
        if (targetPosition >= count) {
            targetPosition = count - 1;
            lastPositions.put(uuid, targetPosition);
        }

        RecyclerView.ViewHolder targetHolder = nestedRecyclerView.findViewHolderForAdapterPosition(targetPosition);
        View targetView = targetHolder == null ? null : targetHolder.itemView;
        // requestFocus can only work on an item already laid out in the row, so a remembered item
        // outside the laid-out range fails here.
        boolean isFocused = targetView != null && targetView.requestFocus();

        if (isFocused) {
            focusRequested = true;
        }
        // Removing the callback first keeps at most one retry pending, however often this method
        // runs.
        removeCallbacks(refocusRunnable);
        if (!focusRequested) {
            postDelayed(refocusRunnable, 100L);
        }

        return isFocused;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // Fewer items than were saved means remembered rows and positions may no longer exist, so
        // all memory and the selection are reset.
        if ((layoutManager == null ? 0 : layoutManager.getItemCount()) < savedItemCount) {
            resetFocusMemory();
        }

        // Keeps pulling focus onto the selected row until one request has succeeded.
        if (browseEnabled && !focusRequested) {
            requestSelectedFocus(getSelectedIndex());
            RowSelectionListener listener = this.selectionListener;
            if (listener != null) {
                listener.onRowRequestFocus();
            }
        }
        // Keeps the selection in step with the row that actually has focus: focus in row 5 makes
        // selectedIndex 5 and selectedColumn 4. RecyclerView returns -1 for a child with no
        // adapter position.
        if (getFocusedChild() != null) {
            int focusPosition = getChildAdapterPosition(getFocusedChild());
            if (focusPosition != -1) {
                setSelectedIndex(focusPosition);
                setSelectedColumn(previousPosition(getSelectedIndex()));
            }
        }
        if (!(child instanceof NestedRecyclerView)) {
            return;
        }
        EpoxyModel<?> model = findModelByView(child);
        if (model == null) {
            return;
        }
        // Rows with no memory or at position 0 are left as laid out; others jump to their
        // remembered item without animation.
        RecyclerView nestedView = (NestedRecyclerView) child;
        Integer savedPosition = lastPositions.get(model.id());
        int lastPosition = savedPosition == null ? 0 : savedPosition;
        if (lastPosition > 0) {
            RecyclerView.LayoutManager nestedLayoutManager = nestedView.getLayoutManager();
            if (nestedLayoutManager != null) {
                nestedLayoutManager.scrollToPosition(lastPosition);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setItemAnimator(createItemAnimator());
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0: the list is idle
                if (newState == 0) {
                    RowSelectionListener listener = getSelectionListener();
                    if (listener != null) {
                        listener.onRowRequestFocus();
                    }
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyController();
    }

    /**
     * Clears this class's own references and callbacks before the superclass's teardown.
     */
    @Override
    public void destroyController() {
        selectionListener = null;
        clearOnScrollListeners();
        removeCallbacks(refocusRunnable);
        super.destroyController();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a LeanbackSavedState is unpacked; any other state goes straight to the superclass.
        LeanbackSavedState savedState =
                state instanceof LeanbackSavedState ? (LeanbackSavedState) state : null;
        if (savedState == null) {
            super.onRestoreInstanceState(state);
            return;
        }
        // The inner state goes back through this method, which passes it on to the superclass when
        // it is not a LeanbackSavedState itself.
        onRestoreInstanceState(savedState.getSuperState());
        savedItemCount = savedState.getItemCount();
        setSelectedColumn(savedState.getSelectedColumn());
        setSelectedIndex(savedState.getSelectedIndex());
        lastPositions.clear();
        lastPositions.putAll(savedState.getPositions());
        setBrowseEnabled(savedState.isBrowseEnabled());
        // setBrowseEnabled above already tries to focus, which can fail before layout; this second
        // try runs on the next animation frame.
        postOnAnimation(() -> requestSelectedFocus(getSelectedIndex()));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superSavedState = super.onSaveInstanceState();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        return new LeanbackSavedState(
                superSavedState, getSelectedColumn(), getSelectedIndex(),
                layoutManager == null ? 0 : layoutManager.getItemCount(), browseEnabled, lastPositions);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        }
    }

    /**
     * Only smooth-scrolls to position using OffsetSmoothScroller with the given offset; the
     * selection fields are left to the caller. Without a layout manager nothing happens.
     */
    public void updateSelectedIndex(int position, float offset) {
        Context context = getContext();
        RecyclerView.SmoothScroller scroller = new OffsetSmoothScroller(context, offset);
        scroller.setTargetPosition(position);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            layoutManager.startSmoothScroll(scroller);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        Context context = getContext();
        return new LeanbackBrowseLayoutManager(context, 0.0F, 2);
    }

    public RecyclerView.ItemAnimator createItemAnimator() {
        return new LeanbackItemAnimator();
    }

    /**
     * Returns the row that gets focus after scrolling to [scrollTarget], kept within
     * [lastIndex] when moving forward and not below the minimum position otherwise.
     */
    public int computeNextPosition(int lastIndex, boolean isForward, int scrollTarget) {
        // Forward with lastIndex 10: target 3 gives row 4, and target 9 gives 10, the cap.
        // Backward: target 0 gives max(1, 1) = 1.
        return isForward ? Math.min(lastIndex, scrollTarget + 1) : Math.max(getMinPosition(), scrollTarget + 1);
    }

    public int computeScrollTarget(int lastIndex, boolean isForward) {
        // Steps selectedColumn by getForwardOffset. Going forward it is capped at lastIndex minus
        // the offset plus one; going back it stops at the minimum position minus one. With
        // lastIndex 10 and selectedColumn 1, forward gives min(9, 3) = 3 and backward gives max(0,
        // -1) = 0.
        return isForward
                ? Math.min(lastIndex - getForwardOffset() + 1, getSelectedColumn() + getForwardOffset())
                : Math.max(getMinPosition() - 1, getSelectedColumn() - getForwardOffset());
    }

    /**
     * Maps a focused row to the column scrolled to for it, here one less; TabRecyclerView returns
     * 0.
     */
    public int previousPosition(int current) {
        return current - 1;
    }

    /**
     * Clearing focusRequested lets the next onChildAttachedToWindow or refocus pull focus again.
     */
    public final void resetFocusMemory() {
        // Drops the saved count, focus flag, row positions and selection together, so nothing from
        // earlier content survives.
        savedItemCount = 0;
        focusRequested = false;
        lastPositions.clear();
        resetSelection();
    }

    /**
     * Handles D-pad keys: up and down move between rows, left and right are passed
     * to the focused nested list.
     */
    public final boolean onArrowKeyEvent(KeyEvent event) {
        // With browse disabled every key is left unhandled.
        if (!browseEnabled) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                RecyclerView.Adapter adapter = getAdapter();
                // Last adapter position, or 0 for an empty adapter.
                int lastIndex = Math.max(0, (adapter == null ? 0 : adapter.getItemCount()) - 1);
                boolean isForward = shared.support.Outlined.isDpadDown(event);
                boolean isBackward = shared.support.Outlined.isDpadUp(event);
                boolean isKeyDown = app.ext.KeyEventKt.isKeyDown(event);
                boolean isKeyUp = shared.support.Outlined.isKeyUp(event);
                int target = computeScrollTarget(lastIndex, isForward);
                // The edge tests compare the scroll column, not the focused row. With lastIndex 10
                // the end is column 8 and the start is column 1, each only for a press in that
                // direction.
                boolean atStart = getSelectedColumn() == getMinPosition() && isBackward;
                boolean atEnd = getSelectedColumn() == Math.max(getMinPosition(), lastIndex - getForwardOffset())
                        && isForward;
                // at the first or last row the press is consumed and the release is passed on
                if (!(this instanceof VerticalLeanbackRecyclerView) && (atStart || atEnd)) {
                    if (isKeyDown) {
                        edgeKeyPending = true;
                        return true;
                    }
                    if (isKeyUp && edgeKeyPending) {
                        return false;
                    }
                }
                // Away from the edges, or for an edge key-up with nothing swallowed, the pending
                // flag is cleared and the move goes on.
                edgeKeyPending = false;
                // Only non-release events move focus; a release is still consumed below.
                if (!isKeyUp) {
                    int next = computeNextPosition(lastIndex, isForward, target);
                    // Scroll and selection change only if the new row took focus; otherwise the
                    // selection stays as it was.
                    if (requestSelectedFocus(next)) {
                        setSelectedIndex(next);
                        updateSelectedIndex(target, 50.0F);
                        setSelectedColumn(target);
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Left and right go to the row at selectedIndex together with its remembered
                // position, 0 by default. The row returns whether it handled the key plus its new
                // position, and that position is stored either way.
                RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(getSelectedIndex());
                View itemView = holder == null ? null : holder.itemView;
                NestedRecyclerView currentNestedView =
                        itemView instanceof NestedRecyclerView ? (NestedRecyclerView) itemView : null;
                if (currentNestedView == null) {
                    return false;
                }
                EpoxyModel<?> currentModel = findModelByView(currentNestedView);
                Long uuid = currentModel == null ? null : currentModel.id();
                if (uuid == null) {
                    return false;
                }
                Integer currentState = lastPositions.get(uuid);
                kotlin.Pair<Boolean, Integer> result = currentNestedView.onHorizontalKeyEvent(
                        event, currentState == null ? 0 : currentState);
                lastPositions.put(uuid, result.getSecond().intValue());
                return result.getFirst().booleanValue();
            }
            default:
                return false;
        }
    }

    /**
     * Finds the Epoxy model bound to a row view by scanning a copy of the controller's models and
     * comparing each bound holder's itemView with the view. Returns null when the adapter is not
     * an EpoxyControllerAdapter.
     */
    private EpoxyModel<?> findModelByView(View view) {
        if (!(view instanceof NestedRecyclerView)) {
            return null;
        }
        RecyclerView.Adapter adapter = getAdapter();
        EpoxyControllerAdapter epoxyAdapter = adapter instanceof EpoxyControllerAdapter ? (EpoxyControllerAdapter) adapter : null;
        if (epoxyAdapter == null) {
            return null;
        }
        com.airbnb.epoxy.BoundViewHolders boundViewHolders = epoxyAdapter.getBoundViewHolders();
        for (Object item : epoxyAdapter.getCopyOfModels()) {
            EpoxyModel model = (EpoxyModel) item;
            RecyclerView.ViewHolder holder = boundViewHolders.getHolderForModel(model);
            if (Objects.equals(holder == null ? null : holder.itemView, view)) {
                return model;
            }
        }
        // When no bound model matches, it falls back to the model at selectedIndex, but only below
        // the last position: with 5 items, index 3 gives model 3 and index 4 gives null.
        if (getSelectedIndex() < epoxyAdapter.getItemCount() - 1) {
            return epoxyAdapter.getModelAtPosition(getSelectedIndex());
        }
        return null;
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    protected int getSelectedColumn() {
        return selectedColumn;
    }

    protected void setSelectedColumn(int selectedColumn) {
        this.selectedColumn = selectedColumn;
    }

    protected int getSelectedIndex() {
        return selectedIndex;
    }

    protected void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    protected int getForwardOffset() {
        return forwardOffset;
    }

    protected int getMinPosition() {
        return minPosition;
    }

    public final boolean isBrowseEnabled() {
        return browseEnabled;
    }

    /**
     * Calls the onItemAttached hook first. Turning browse on then focuses the selected row and
     * notifies the listener; turning it off moves no focus.
     */
    public final void setBrowseEnabled(boolean browseEnabled) {
        this.browseEnabled = browseEnabled;
        onItemAttached();
        if (browseEnabled) {
            requestSelectedFocus(getSelectedIndex());
            RowSelectionListener listener = this.selectionListener;
            if (listener != null) {
                listener.onRowRequestFocus();
            }
        }
    }

    public final RowSelectionListener getSelectionListener() {
        return selectionListener;
    }

    public final void setSelectionListener(RowSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Hook for subclasses, run each time setBrowseEnabled is called; empty here.
     */
    public void onItemAttached() {}
}
