/*
 * Lays out a title and a right-aligned hint, or a group's custom header view, above a horizontal
 * StripeView, all bound to one StripeGroup at a time. setStripe copies the group's title, hint,
 * adapter and stripe settings into the children and restores the group's saved selection; before
 * switching, it writes the stripe's selected id back into the old group. onMeasure sizes the view
 * as the group's stripe height plus the header height plus vertical padding. onLayout stretches
 * the stripe over the full width, with top padding that clears the header. Padding lives in its
 * own array rather than in View's padding, and a global focus listener adds a focused drawable
 * state while any descendant holds focus.
 */
package app.stripe3;

import app.attrs.ColorResourceIds;
import app.attrs.FontResourceIds;
import app.attrs.StyleableAttrs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.selnolix.views.stripe.FocusDirection;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;

import app.ext.DimensionKt;
import app.ext.ResourceKt;
import app.ext.ViewKt;

import font.FontLoader;

/**
 * A view group that shows a title and a hint, or a custom header instead, above a
 * {@link StripeView}.
 */
public final class StripeHeaderView extends ViewGroup implements ViewTreeObserver.OnGlobalFocusChangeListener, StripeView.OnSelectedItemChangedCallback, StripeView.OnPerformSelectActionCallback {
    public static final Companion Companion = new Companion(null);
    private final TextView subtitleView;
    private final TextView titleView;
    private final StripeView stripeView;
    /**
     * Left, top, right and bottom in pixels, filled from the styled attributes and by setPadding;
     * onMeasure and onLayout read only this array.
     */
    private int[] padding = new int[4];
    /**
     * The current group's custom view while it is a child here; null when the group has none or no
     * group is bound.
     */
    private View headerView;
    private StripeGroup group;
    /**
     * Last value of hasFocus() seen; decides whether onCreateDrawableState adds the focused state.
     */
    private boolean focused;
    /**
     * Header height used when the title is not empty: 34 dp converted to pixels.
     */
    private int textHeight = DimensionKt.dpToPxSize(34);

    public StripeHeaderView(Context context) {
        this(context, null);
    }

    public StripeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StripeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView tv = new TextView(getContext());
        // Duplicating the parent's state lets the title's color state list follow the focused
        // state this view adds.
        tv.setDuplicateParentStateEnabled(true);
        tv.setGravity(Gravity.TOP);
        tv.setTypeface(FontLoader.INSTANCE.load(getContext(), FontResourceIds.stripeTitleFont, Typeface.NORMAL));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f);
        tv.setTextColor(ResourceKt.getGetColorStateList(ColorResourceIds.stripeTitle));
        titleView = tv;

        TextView tv2 = new TextView(getContext());
        tv2.setDuplicateParentStateEnabled(true);
        tv2.setGravity(Gravity.TOP | Gravity.END);
        tv2.setTypeface(FontLoader.INSTANCE.load(getContext(), FontResourceIds.stripeHintFont, Typeface.BOLD));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        tv2.setPaddingRelative(0, DimensionKt.dpToPxSize(6), DimensionKt.dpToPxSize(28), 0);
        subtitleView = tv2;

        StripeView sv = new StripeView(getContext());
        sv.setOrientation(com.selnolix.views.stripe.FocusDirection.HorizontalDirection.DEFAULT);
        // This view receives both stripe callbacks and passes them on to the bound group.
        sv.setOnPerformSelectActionCallback(this);
        sv.setOnSelectedItemChangedCallback(this);
        stripeView = sv;

        // Each side defaults to 0 when the attribute is missing; recycle releases the TypedArray
        // after the four reads.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.StripeHeaderView);
        padding[0] = a.getDimensionPixelSize(StyleableAttrs.StripeHeaderView_paddingLeft, 0);
        padding[1] = a.getDimensionPixelSize(StyleableAttrs.StripeHeaderView_paddingTop, 0);
        padding[2] = a.getDimensionPixelSize(StyleableAttrs.StripeHeaderView_paddingRight, 0);
        padding[3] = a.getDimensionPixelSize(StyleableAttrs.StripeHeaderView_paddingBottom, 0);
        a.recycle();
        // Children draw in the order they are added, so the stripe, added last, draws over both
        // text views; a custom header added later by setStripe draws over all three.
        addView(titleView);
        addView(subtitleView);
        addView(sv);

        // Lets children draw outside their own bounds and into this view's padding.
        setClipToPadding(false);
        setClipChildren(false);
    }


    public final void selectIndex(int index, boolean animate) {
        // Without a bound group there is no adapter to look ids up in, so nothing changes.
        StripeGroup group = this.group;
        if (group == null) return;
        // Example: with 5 items, index 9 is clamped to the last item's id. That id is saved in the
        // group, and then the stripe selects it, animating only when asked.
        String t = group.getTextAt(index);
        group.setFilter(t);
        stripeView.selectById(t, animate, false);
    }

    // Updates the padding only when one of the sides changed
    private final void applyPadding(View host, int left, int top, int right, int bottom) {
        if ((host.getPaddingLeft() != left |
                host.getPaddingTop() != top |
                host.getPaddingRight() != right |
                host.getPaddingBottom() != bottom)) {
            host.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void onPerformSelectAction(StripeView stripeView, StripeItem stripeItem, int position, StripeView.Action action) {
        Intrinsics.checkNotNullParameter(stripeView, "view");
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        Intrinsics.checkNotNullParameter(action, "action");
        // Forwards only while a group is bound; before setStripe, or after setStripe(null), the
        // action is dropped.
        StripeGroup stripeGroup = this.group;
        if (stripeGroup != null) {
            stripeGroup.onPerformSelectAction(stripeView, stripeItem, position, action);
        }
    }

    public final int getSelectedIndex() {
        return stripeView.getSelectedIndex();
    }

    @Override
    public void onSelectedItemChanged(StripeView stripeView, StripeItem stripeItem, int position) {
        Intrinsics.checkNotNullParameter(stripeView, "view");
        Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
        StripeGroup stripeGroup = this.group;
        // Dropped when no group is bound, as with select actions.
        if (stripeGroup != null) {
            stripeGroup.onSelectedItemChanged(stripeView, stripeItem, position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so the listener is active only
        // while the view is attached.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // No focus events arrive while the view is detached, so the flag is read afresh before the
        // state refresh.
        focused = hasFocus();
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes the focused state into
        // free space at the end of the array.
        int[] onCreateDrawableState = super.onCreateDrawableState(extraSpace + 1);
        if (focused) {
            onCreateDrawableState = View.mergeDrawableStates(onCreateDrawableState, focusedStateSet);
        }
        Intrinsics.checkNotNull(onCreateDrawableState);
        return onCreateDrawableState;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Called for any focus move in the window. hasFocus() covers this view and its
        // descendants, so moving focus between two stripe items keeps it true and skips the
        // refresh.
        boolean hasFocus = hasFocus();
        if (focused != hasFocus) {
            focused = hasFocus;
            refreshDrawableState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] sides = this.padding;
        int paddingTop = sides[1];
        int paddingLeft = sides[0];
        int paddingRight = sides[2];
        int paddingBottom = sides[3];
        int verticalPadding = paddingTop + paddingBottom;
        int width = (getWidth() - (paddingLeft + paddingRight));
        // Text rows get textHeight only when the title has text; an empty title gives both text
        // views a height of 0.
        int textH = this.titleView.getText().length() != 0 ? this.textHeight : 0;
        // Title and hint get the same box, and the hint's END gravity places its text at the right
        // end of it.
        this.titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(textH, MeasureSpec.EXACTLY));
        this.titleView.layout(paddingLeft, paddingTop, (paddingLeft + this.titleView.getMeasuredWidth()), (paddingTop + this.titleView.getMeasuredHeight()));
        this.subtitleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(textH, MeasureSpec.EXACTLY));
        this.subtitleView.layout(paddingLeft, paddingTop, (paddingLeft + this.subtitleView.getMeasuredWidth()), (paddingTop + this.subtitleView.getMeasuredHeight()));
        View header = this.headerView;
        // Set custom layout if has
        if (header != null) {
            header.layout(paddingLeft, paddingTop, (paddingLeft + header.getMeasuredWidth()), (paddingTop + header.getMeasuredHeight()));
            // Read after layout, so the header's new bounds, not those from the previous pass, set
            // the stripe's top padding.
            textH = header.getHeight(); // Don't forget to change height to custom one
        }
        // Example: a top padding of 16 and a 68-pixel title row give the stripe a top padding of
        // 84.
        int stripeTopPadding = paddingTop + textH;
        // The stripe covers the whole view; its top padding leaves room for the header
        applyPadding(this.stripeView, paddingLeft, stripeTopPadding, paddingRight, paddingBottom);
        // Measured at full width and placed at 0,0; the side and top padding set above, not the
        // stripe's position, keep its content clear of the edges and the header.
        this.stripeView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((getHeight() - verticalPadding), MeasureSpec.EXACTLY));
        this.stripeView.layout(0, 0, this.stripeView.getMeasuredWidth(), this.stripeView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a group the ViewGroup default applies, and no header is measured.
        StripeGroup stripeGroup = this.group;
        if (stripeGroup == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int[] sides = this.padding;
        int paddingTop = sides[1];
        int paddingLeft = sides[0];
        int paddingRight = sides[2];
        int verticalPadding = paddingTop + sides[3];
        // The width comes from the spec's size, whatever its mode.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = size - (paddingLeft + paddingRight); // 去除左右 padding 之后剩下的部分
        int textH = this.titleView.getText().length() != 0? this.textHeight : 0; // 是否有文本以调整计算
        int headerH = textH;
        View header = this.headerView;
        if (header != null) {
            // 自定义高度
            header.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            headerH = header.getMeasuredHeight();
        }
        // Example: a stripe height of 200, a 68-pixel title row and padding of 10 top and 10
        // bottom measure 288 pixels tall.
        setMeasuredDimension(size, stripeGroup.getStripeHeight() + headerH + verticalPadding);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        int[] iArr = this.padding;
        if (!(iArr[1] == top && iArr[0] == left && iArr[2] == right && iArr[3] == bottom)) {
            iArr[0] = left;
            iArr[1] = top;
            iArr[2] = right;
            iArr[3] = bottom;
            requestLayout();
        }
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // In RTL, start and end map to right and left.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            setPadding(start, top, end, bottom);
        } else {
            setPadding(end, top, start, bottom);
        }
    }

    public final void setStripe(StripeGroup stripeGroup) {
        // The old header is removed first, and the stripe's current id is saved into the previous
        // group before group and headerView are replaced.
        View oldHeader = this.headerView;
        if (oldHeader != null) {
            removeView(oldHeader);
        }
        StripeGroup previousGroup = this.group;
        if (previousGroup != null) {
            previousGroup.setFilter(this.stripeView.getSelectedId()); // keep the latest selected id
        }
        this.group = stripeGroup;
        this.headerView = null;
        if (stripeGroup != null) {
            String selectedId = stripeGroup.getSelectedId();
            this.titleView.setText(stripeGroup.getTitle());
            this.subtitleView.setText(stripeGroup.getHint());
            // The adapter is set before selectById, so the id is looked up in the new group's
            // items.
            this.stripeView.setAdapter(stripeGroup.getAdapter());
            this.stripeView.setScrollStrategy(stripeGroup.getScrollStrategy());
            this.stripeView.setAnimateFocusChanges(stripeGroup.shouldAnimateFocusChanges());
            this.stripeView.setHandleBackKeyEvent(stripeGroup.isHandleBackKeyEvent());
            long navigationEventsInterval = stripeGroup.getNavigationEventsInterval();
            // A zero or negative interval, such as the default -1, skips the call and leaves the
            // stripe's current interval in place.
            if (navigationEventsInterval > 0) {
                this.stripeView.setNavigationEventsInterval(navigationEventsInterval);
            }
            // A null or empty id becomes "", selected without animation.
            String selected = selectedId == null || selectedId.length() == 0 ? stripeGroup.getSelectedId() : selectedId;
            this.stripeView.selectById(selected == null ? "" : selected, false, false);
            if (stripeGroup.getCustomView() != null) {
                this.headerView = stripeGroup.getCustomView();
                // Kept in headerView, so the next setStripe removes it; onMeasure and onLayout
                // then measure and place it, and its height replaces the text row's height in the
                // stripe's top padding.
                addView(ViewKt.detachFromParent(stripeGroup.getCustomView()));
                return;
            }
            return;
        }
        // With no group the stripe shows the empty adapter; the title and hint text keep their
        // last values.
        this.stripeView.setAdapter(StripeAdapter.EmptyStripeAdapter.INSTANCE);
    }

    /**
     * The single extra state merged in while focused.
     */
    private static final int[] focusedStateSet = {FontResourceIds.stateFocused};

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

}
