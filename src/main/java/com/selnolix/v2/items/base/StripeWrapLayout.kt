/*
 * Wraps one StripeView and sizes itself to the summed length of the stripe's items along the
 * stripe's orientation, plus padding read from layout attributes. onMeasure measures the child
 * with the incoming specs. It then gets the content length from measureByOrientation through
 * measureClamped and shrinks that axis to it. onLayout applies the stored padding to the child and
 * stretches the child to this view's final size. A global focus listener tracks whether this view
 * or a descendant holds focus and exposes that as a drawable state.
 */
package com.selnolix.v2.items.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.attrs.AttrIds
import app.attrs.StyleableAttrs
import app.common.Dimensions
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView

open class StripeWrapLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalFocusChangeListener {

    // left, top, right, bottom
    private val padding = IntArray(4)

    /**
     * Added in init. onLayout always sizes it to fill this view, so the centered wrap-content
     * params it is added with do not decide its bounds.
     */
    val stripeView: StripeView = StripeView(context)

    init {
        // Padding is read once and kept in the padding array rather than set on this view;
        // onLayout later puts it on stripeView.
        val sa = context.obtainStyledAttributes(attrs, StyleableAttrs.stripeWrapLayout)
        padding[0] = sa.getDimensionPixelSize(StyleableAttrs.stripeWrapLayoutPaddingLeft, 0)
        padding[1] = sa.getDimensionPixelSize(StyleableAttrs.stripeWrapLayoutPaddingTop, 0)
        padding[2] = sa.getDimensionPixelSize(StyleableAttrs.stripeWrapLayoutPaddingRight, 0)
        padding[3] = sa.getDimensionPixelSize(StyleableAttrs.stripeWrapLayoutPaddingBottom, 0)
        sa.recycle()
        addView(
            stripeView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        // Children may then draw beyond the padding and bounds of this view.
        setClipToPadding(false)
        setClipChildren(false)
    }

    /**
     * Takes the primary-axis part of the item's computed size; withGap adds the item's cachedSize,
     * which computeContentLength uses as the gap after the item. onlyPeek is passed through to
     * computeSize unchanged.
     */
    private fun computeItemLength(entity: StripeItem, orientation: FocusDirection, withGap: Boolean = false, onlyPeek: Boolean = false): Int =
        orientation.unpackPrimary(entity.computeSize(stripeView, onlyPeek)).let { baseSize ->
            if (withGap) baseSize + entity.cachedSize else baseSize
        }

    /**
     * Sums item lengths in adapter order: three items of primary length 100 with cachedSize 8 give
     * 108 + 108 + 100 = 316. An empty adapter yields 0, so the measured axis collapses to the
     * padding alone.
     */
    private fun computeContentLength(): Int {
        val adapter = stripeView.adapter
        val orientation = stripeView.orientation

        if (adapter.getItemCount() <= 0) return 0

        val endIndex = adapter.getItemCount() - 1
        // every item except the last one is followed by a gap
        return (0..endIndex).fold(0) { acc, index ->
            acc + computeItemLength(adapter.getItem(index), orientation, index != endIndex)
        }
    }

    /**
     * Calls setPadding only when some side differs, since onLayout runs this on every layout pass.
     */
    private fun applyPadding(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (view.paddingTop != top || view.paddingLeft != left || view.paddingRight != right || view.paddingBottom != bottom) view.setPadding(
            left,
            top,
            right,
            bottom
        )
    }

    /**
     * Cached so the drawable state is rebuilt only when the focus flag actually flips.
     */
    private var focused = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(this)

        // Focus may have moved while detached, so the flag is resynced on attach before the
        // drawable state is rebuilt.
        focused = hasFocus()
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room for the focus state.
        val states = super.onCreateDrawableState(extraSpace + 1)
        return if (focused) View.mergeDrawableStates(states, focusedStateSet) else states
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with registration in onAttachedToWindow, so each attach adds exactly one listener.
        viewTreeObserver.removeOnGlobalFocusChangeListener(this)
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        val refocused = hasFocus()
        if (focused != refocused) {
            focused = refocused
            refreshDrawableState()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val paddingT = padding[1]
        val paddingL = padding[0]
        val paddingR = padding[2]
        val paddingB = padding[3]
        applyPadding(stripeView, paddingL, paddingT, paddingR, paddingB)

        // The child is forced to exactly this view's size, so the content-based sizing from
        // onMeasure reaches it only through this view's own measured dimensions.
        stripeView.measure(
            MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY),
        )
        stripeView.layout(0, 0, stripeView.measuredWidth, stripeView.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val paddingT = padding[1]
        val paddingL = padding[0]
        val paddingR = padding[2]
        val paddingB = padding[3]
        val paddingV = paddingT + paddingB
        val paddingH = paddingL + paddingR

        // The child is measured first with the parent's specs; its result is the upper bound the
        // content length is compared with.
        stripeView.measure(widthMeasureSpec, heightMeasureSpec)
        var viewWidth = stripeView.measuredWidth
        var viewHeight = stripeView.measuredHeight

        val availableW = viewWidth - paddingH
        val availableH = viewHeight - paddingV

        val measured = measureClamped(availableW, availableH)

        // Example: child measured 500 wide, padding 16 left and 16 right, content 300 gives
        // min(500, 332) = 332. If either value is 0 the min is skipped: a zero-width child with
        // content 300 still gets 332, and content 0 gives only the padding, 32. A null dimension
        // keeps the child's measured size.
        measured.width?.let { contentWidth ->
            viewWidth = if (viewWidth > 0 && contentWidth > 0) {
                minOf(viewWidth, contentWidth + paddingH)
            } else {
                contentWidth + paddingH
            }
        }
        measured.height?.let { contentHeight ->
            viewHeight = if (viewHeight > 0 && contentHeight > 0) {
                minOf(viewHeight, contentHeight + paddingV)
            } else {
                contentHeight + paddingV
            }
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * Negative lengths become 0; null passes through and leaves that axis at the child's measured
     * size.
     */
    protected open fun measureClamped(maxWidth: Int, maxHeight: Int): Dimensions {
        val d = measureByOrientation(maxWidth, maxHeight)
        val clampedW = d.width?.coerceAtLeast(0)
        val clampedH = d.height?.coerceAtLeast(0)
        return Dimensions(clampedW, clampedH)
    }

    /**
     * Only the primary axis of the orientation gets a content length; the cross axis stays null.
     */
    protected open fun measureByOrientation(maxWidth: Int, maxHeight: Int): Dimensions =
        when (stripeView.orientation) {
            is FocusDirection.HorizontalDirection -> Dimensions(computeContentLength(), null)
            is FocusDirection.VerticalDirection -> Dimensions(null, computeContentLength())
        }

    companion object {
        /**
         * Merged into the drawable state while focused is true.
         */
        private val focusedStateSet = intArrayOf(AttrIds.stateHasFocus)
    }
}
