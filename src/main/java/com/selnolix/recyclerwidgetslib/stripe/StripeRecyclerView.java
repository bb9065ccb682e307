/*
 * A RecyclerView that lays its items in one row or column and draws the selected child on top of
 * its neighbours. The constructor reads styleable attributes and fixes a LinearLayoutManager
 * through setDirection, since setLayoutManager is refused. It also installs a CenteredStripeLayout
 * scrolling strategy. selectedIndex is the shared selection state: setSelectedIndex updates it and
 * invalidates, and the child-attach callbacks reapply it. While the view is attached to a window,
 * a pre-draw listener lets the strategy apply a pending selection before each frame. dispatchDraw
 * finds the selected child, clips the other drawing around its bounds and draws it last.
 */
package com.selnolix.recyclerwidgetslib.stripe;

import app.theme.StyleableAttrs;
import theme.ThemeDrawables;
import app.view.recycler.SelectableAdapter;
import app.view.recycler.SelectableRecyclerView;
import app.view.recycler.SelectableViewHolder;
import stripe.layout.CenteredStripeLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

public class StripeRecyclerView extends SelectableRecyclerView implements View.OnClickListener {

    /**
     * Non-null only while the shadow is enabled; its padding is copied into shadowPaddingRect when
     * it is loaded.
     */
    private Drawable shadowDrawable;
    /**
     * Reused each frame for the selected child's drawn bounds, so dispatchDraw allocates no Rect.
     */
    private Rect childRect = new Rect();
    private Rect shadowPaddingRect = new Rect();
    private Rect scratchRect = new Rect();
    /**
     * Covers the view minus its left and top padding only; the right and bottom edges are not
     * inset.
     */
    private Rect clipRect = new Rect();
    private Rect boundsRect = new Rect();
    /**
     * When true, D-pad keys along the stripe are consumed while the view has focus, so focus
     * cannot move out through them.
     */
    private boolean blockFocusSearch = false;
    private boolean selectUnfocusedItems = true;
    /**
     * When true, the selected child's bounds are cut out of the clip so neighbours cannot paint
     * over it.
     */
    private boolean clipOverlappingChildren = true;
    private ScrollingStrategy scrollingStrategy;

    protected LinearLayoutManager layoutManager;

    private AdapterObserver dataObserver = new AdapterObserver();
    private int selectedIndex;
    private boolean attached;

    /**
     * Invalidates on every interpolation step, so the view redraws on each frame of any animation
     * driven by this interpolator.
     */
    private class InvalidatingInterpolator extends AccelerateDecelerateInterpolator {
        @Override
        public float getInterpolation(float input) {
            invalidate();
            return super.getInterpolation(input);
        }
    }

    /**
     * Returning true lets the frame go ahead; the strategy runs first, so a pending selection uses
     * the children already laid out.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (scrollingStrategy != null) scrollingStrategy.applyPendingSelection();
            return true;
        }
    };

    private InvalidatingInterpolator interpolator = new InvalidatingInterpolator();

    public interface SelectionChangedListener {
    }

    /**
     * Direction defaults to 0 (horizontal) and the shadow to on. The try/finally recycles the
     * TypedArray even if a setter throws. setDirection must run first because layoutManager stays
     * null until then. clipToPadding off lets items draw into the padding.
     */
    public StripeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.STRIPE_RECYCLER_VIEW_ATTRS);
        try {
            setDirection(a.getInt(StyleableAttrs.STRIPE_RECYCLER_VIEW_DIRECTION, 0));
            setDrawShadow(a.getBoolean(StyleableAttrs.STRIPE_RECYCLER_VIEW_SHADOW_ENABLED, true));
            blockFocusSearch = a.getBoolean(StyleableAttrs.STRIPE_RECYCLER_VIEW_BLOCK_FOCUS_SEARCH, blockFocusSearch);
            selectUnfocusedItems = a.getBoolean(StyleableAttrs.STRIPE_RECYCLER_VIEW_SELECT_UNFOCUSED_ITEMS, selectUnfocusedItems);
            clipOverlappingChildren = a.getBoolean(StyleableAttrs.STRIPE_RECYCLER_VIEW_CLIP_OVERLAPPING_CHILDREN, clipOverlappingChildren);
        } finally {
            a.recycle();
        }
        setClipToPadding(false);
        setItemAnimator(null);
        setOnClickListener(this);
        setScrollingStrategy(new CenteredStripeLayout(true));
    }

    @Override
    public int getDirection() {
        // 0 is horizontal and 1 vertical, following the LinearLayoutManager orientation constants.
        return layoutManager.getOrientation();
    }

    /**
     * For a child with a non-identity transform, the local bounds are mapped through the matrix
     * and then shifted by left and top. Example: a 100x50 child at (200,0) scaled 1.2 about its
     * centre maps to (-10,-5,110,55), giving (190,-5,310,55). The int casts truncate toward zero.
     */
    private void computeChildRect(final View child, final Rect outRect) {
        if (child.getMatrix() != null && !child.getMatrix().isIdentity()) {
            final RectF rect = new RectF();
            rect.set(0, 0, child.getWidth(), child.getHeight());
            child.getMatrix().mapRect(rect);
            outRect.set((int) rect.left + child.getLeft(), (int) rect.top + child.getTop(), (int) rect.right + child.getLeft(), (int) rect.bottom + child.getTop());
        } else {
            outRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }
    }

    @Override
    public SelectableAdapter getSelectableAdapter() {
        return null;
    }

    @Override
    public LinearLayoutManager getLinearLayoutManager()
    {
        return layoutManager;
    }

    public boolean selectItem(int index, boolean smooth, boolean withHint) {
        resolveIndex(index);
        return false;
    }

    public boolean canScrollForward(boolean withWidget) {
        return false;
    }

    public boolean canScrollBackward(boolean withWidget) {
        return false;
    }

    /**
     * Detaches the old strategy first so it stops holding this view, then attaches the new one;
     * null leaves no strategy installed.
     */
    public void setScrollingStrategy(ScrollingStrategy scrollingStrategy) {
        if (this.scrollingStrategy != null) this.scrollingStrategy.attachRecyclerView(null);
        this.scrollingStrategy = scrollingStrategy;
        if (scrollingStrategy != null) scrollingStrategy.attachRecyclerView(this);
    }

    /**
     * setDirection calls super.setLayoutManager directly, so the layout manager is always the
     * LinearLayoutManager it builds.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        throw new UnsupportedOperationException("Use setDirection instead");
    }

    /**
     * Any non-null adapter is rejected; only null reaches super, after which the selection is
     * reset to index 0.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null) {
            throw new UnsupportedOperationException("Please use setAdapter version that takes BaseContextAdapter as parameter");
        }
        super.setAdapter(adapter);
        SelectableAdapter selectableAdapter = (SelectableAdapter) adapter;
        isAttachedToWindow();
        selectItem(0, false, true);
        setSelectedIndex(0);
    }

    public void setBlockFocusSearch(boolean blockFocusSearch) {
        this.blockFocusSearch = blockFocusSearch;
    }

    /**
     * Invalidates so the next dispatchDraw uses the new clipping rule.
     */
    public void setClipOverlappingChildren(boolean clipOverlappingChildren) {
        this.clipOverlappingChildren = clipOverlappingChildren;
        invalidate();
    }

    /**
     * 0 gives horizontal and any other value vertical, never reversed; each call replaces the
     * layout manager.
     */
    public void setDirection(int direction) {
        if (direction == 0) {
            layoutManager = new LinearLayoutManager(getContext(), 0, false);
        } else {
            layoutManager = new LinearLayoutManager(getContext(), 1, false);
        }
        super.setLayoutManager(layoutManager);
    }

    public void setDrawShadow(boolean drawShadow) {
        if (drawShadow) {
            shadowDrawable = ContextCompat.getDrawable(getContext(), ThemeDrawables.THEME_SHADOW);
            shadowDrawable.getPadding(shadowPaddingRect);
        } else {
            shadowDrawable = null;
        }
        invalidate();
    }

    public void setOnSelectionChangedListener(SelectionChangedListener listener) {
    }

    /**
     * Uses the first child unless its left edge is scrolled past 0, in which case it uses the
     * second; returns 0 with no children.
     */
    public long getScrollValue() {
        View child = getChildAt(0);
        if (child != null && child.getLeft() < 0) child = getChildAt(1);
        if (child == null) return 0;
        layoutManager.findFirstCompletelyVisibleItemPosition();
        getSelectableAdapter();
        throw null;
    }

    /**
     * The low 32 bits hold the adapter position and the high 32 bits the pixel offset. For
     * example, (40L << 32) | 7 scrolls to position 7 with a 40 px offset.
     */
    public void setScrollValue(long scrollValue) {
        layoutManager.scrollToPositionWithOffset((int) scrollValue, (int) (scrollValue >> 32));
    }

    /**
     * Also called from onFocusChanged, so its effect follows focus changes.
     */
    public void setSelectUnfocusedItems(boolean selectUnfocusedItems) {
        this.selectUnfocusedItems = selectUnfocusedItems;
        if (!selectUnfocusedItems) hasFocus();
        int lastIndex = getChildCount() - 1;
        if (lastIndex >= 0) {
            getItemHolderForView(getChildAt(lastIndex));
            throw null;
        }
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The early return keeps the repeated calls from the attach callbacks from invalidating when
     * nothing changed.
     */
    public void setSelectedIndex(int selectedIndex) {
        final int newSelectedIndex = resolveIndex(selectedIndex);
        if (this.selectedIndex == newSelectedIndex) return;
        int aux = this.selectedIndex;
        getItemHolderAt(aux);
        this.selectedIndex = newSelectedIndex;
        getItemHolderAt(newSelectedIndex);
        invalidate();
    }

    public String getSelection() {
        return "";
    }

    public void setSelection(String selection) {
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
        setSelectedIndex(selectedIndex);
        getItemHolderForView(child);
        if (!selectUnfocusedItems) hasFocus();
        throw null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Captured once so every child is drawn with the same drawing time.
        final long drawingTime = getDrawingTime();
        boundsRect.set(0, 0, getWidth(), getHeight());
        clipRect.set(getPaddingLeft(), getPaddingTop(), getWidth(), getHeight());
        View selectedChild = null;
        // The loop runs backward, so if several children are selected, the one with the lowest
        // child index wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                computeChildRect(child, childRect);
                selectedChild = child;
            }
        }
        // This outer save holds the DIFFERENCE clip and is restored before the selected child is
        // drawn, so that child itself is not clipped away.
        canvas.save();
        if (selectedChild != null && clipOverlappingChildren) {
            canvas.clipRect(childRect, Region.Op.DIFFERENCE);
        }
        // This inner save limits the padding clip to the non-selected children.
        canvas.save();
        canvas.clipRect(clipRect);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != selectedChild) {
                getItemHolderForView(child);
                throw null;
            }
        }
        canvas.restore();
        int lastIndex = getChildCount() - 1;
        if (lastIndex >= 0) {
            getItemHolderForView(getChildAt(lastIndex));
            throw null;
        }
        canvas.restore();
        if (selectedChild != null) {
            if (shadowDrawable != null) {
                getItemHolderForView(selectedChild);
                throw null;
            }
            // Drawn last and outside both clips, so it overlaps its neighbours.
            drawChild(canvas, selectedChild, drawingTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener is added here and removed on detach, so the observer does not keep calling
        // into a detached view.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        selectItem(selectedIndex, true, true);
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        setSelectedIndex(selectedIndex);
        getItemHolderForView(child);
        if (!selectUnfocusedItems) hasFocus();
        throw null;
    }

    @Override
    public void onClick(View v) {
        getItemHolderAt(selectedIndex);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (selectedIndex >= 0) throw null;
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Only the D-pad keys along the current direction can be consumed, and only
                    // when scrolling is possible or focus is held with blockFocusSearch set.
                    consumed = getDirection() == 1 && (canScrollForward(true) || (hasFocus() && blockFocusSearch));
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    consumed = getDirection() == 1 && (canScrollBackward(true) || (hasFocus() && blockFocusSearch));
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    consumed = getDirection() == 0 && (canScrollForward(true) || (hasFocus() && blockFocusSearch));
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    consumed = getDirection() == 0 && (canScrollBackward(true) || (hasFocus() && blockFocusSearch));
                    break;
                default:
                    break;
            }
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Only the first press acts; repeats from a held key are ignored, and the event
                // still goes on to super.
                if (event.getRepeatCount() <= 0) {
                    getItemHolderAt(selectedIndex);
                }
                break;
        }
        // A consumed key skips super, so RecyclerView's own focus handling never sees it.
        if (consumed) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setSelectUnfocusedItems(selectUnfocusedItems);
    }

    private class AdapterObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            throw null;
        }
    }

    private int resolveIndex(int index) {
        return 0;
    }

    public SelectableViewHolder getItemHolderAt(int position) {
        // Calls super directly because this class overrides findViewHolderForAdapterPosition to
        // call back here. The cast requires every holder to be a SelectableViewHolder.
        return (SelectableViewHolder) super.findViewHolderForAdapterPosition(position);
    }

    public SelectableViewHolder getItemHolderForView(View view) {
        // Goes through super for the same reason, since getChildViewHolder is overridden to call
        // back here.
        return (SelectableViewHolder) super.getChildViewHolder(view);
    }

    @Override
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        this.getItemHolderAt(position);
        return null;
    }

    @Override
    public boolean isAttachedToWindow() {
        return super.isAttachedToWindow();
    }

    @Override
    public ViewHolder getChildViewHolder(View child) {
        this.getItemHolderForView(child);
        return null;
    }

    @Override
    public Adapter getAdapter() {
        this.getSelectableAdapter();
        return null;
    }

    @Override
    public LayoutManager getLayoutManager() {
        // Returns the same LinearLayoutManager that setDirection created.
        return getLinearLayoutManager();
    }
}
