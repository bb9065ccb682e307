/*
 * Lays out adapter items as child views along the axis chosen by orientation, keeps one selected
 * item identified by its id, and moves that selection in response to key events and focus
 * searches. Adapter notifications record added and removed ids, resize the offset cache and
 * retarget each child's size, position and fade animators. scheduleLayout then keeps at most one
 * layoutItems pass pending on the next animation frame; that pass asks the scroll strategy for a
 * scroll distance, lets the strategy place items, and recycles children that are no longer
 * interactive. Scroller updates and running child animations each schedule further passes, so
 * animation advances through repeated layouts. Each completed pass consumes the selection-visible
 * request and clears the pending id sets.
 */
package com.selnolix.views.stripe

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import ui.animation.IntAnimator
import com.selnolix.views.stripe.FocusDirection.HorizontalDirection
import com.selnolix.views.stripe.FocusDirection.VerticalDirection
import paging.stripe.OffsetCache
import app.stripe3.StripeGroup
import app.stripe3.StripeRowViewHolder
import app.ext.getConfirmKeys
import app.stripe.scroll.EnsureVisibleScroller
import app.stripe.scroll.ScrollStrategy
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Every child must carry this class's LayoutParams with a holder set, since getViewHolder casts to
 * it for each child it visits; checkLayoutParams accepts no other params type.
 */
@SuppressLint("MissingSuperCall")
class StripeView : ViewGroup, StripeAdapter.OnAdapterNotifiedListener {
    /**
     * Drives the scroll position with an IntAnimator; each animated value change schedules a
     * layout pass that does not request selection visibility, so frames of a running scroll do not
     * ask the strategy for a new target.
     */
    inner class Scroller : IntAnimator.IntUpdateListener {
        private val minDuration = 150L
        private val maxDuration = 1000L
        private val scaleFactor = .25f
        private val animator = IntAnimator()

        val position: Int
            get() = animator.value

        // The name the scroll strategies read the position under.
        val offset: Int
            get() = position

        init {
            animator.setListener(this)
            animator.setInterpolator(DecelerateInterpolator())
        }

        override fun onUpdate(animator: IntAnimator, ratio: Float, value: Int) {
            scheduleLayout(true, false)
        }

        fun stop() {
            animator.cancel()
        }

        /**
         * Cancels any scroll and sets the animator's values to 0; resetAdapter uses it so a new
         * adapter starts unscrolled.
         */
        fun reset() {
            animator.cancel()
            animator.setValues(0, 0)
        }

        fun smoothScrollBy(distance: Int, animated: Boolean) {
            // Duration is a quarter of the distance in milliseconds, clamped to 150–1000: 400 px
            // gives 100, raised to 150; 2000 px gives 500; 8000 px gives 2000, cut to 1000.
            val duration = abs(distance * scaleFactor).toLong()
            animator.setDuration(duration.coerceIn(minDuration, maxDuration))
            // The target is relative to the current value, so a call during a running scroll adds
            // to where the animation is now, not to its earlier target.
            animator.animateTo(animator.value + distance, animationsEnabled && animated)
        }
    }

    private val focusListener: FocusChangeListener = FocusChangeListener()
    /**
     * Minimum time in milliseconds between navigation moves; 0 or less turns throttling off. With
     * 200, a move at 1000 is taken, one at 1150 is skipped and consumed, and one at 1210 is taken,
     * because a skipped event does not update the stored time.
     */
    var navigationEventsInterval = -1L

    /**
     * Runs on every focus change in the window but acts only when whether this view holds focus
     * flips; it then sets the checked state of all children and re-sends the selection-changed
     * callback for the current selection, if any.
     */
    private inner class FocusChangeListener : ViewTreeObserver.OnGlobalFocusChangeListener {
        /**
         * Null means the state is unknown, so the first change seen after resetFocusState always
         * counts as a flip.
         */
        private var lastHasFocus: Boolean? = null

        fun resetFocusState() {
            lastHasFocus = null
        }

        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            // While focusLocked is true the children's checked state is left as it is;
            // obtainViewHolder also treats a locked view as focused.
            if (focusLocked) {
                return
            }
            val hasFocus = hasFocus()
            if (hasFocus != lastHasFocus) {
                lastHasFocus = hasFocus
                for (i in childCount - 1 downTo 0) {
                    val view = getChildAt(i)
                    val holder = getViewHolder(view)
                    holder.setChecked(hasFocus, animateFocusChanges)
                }
                val selectedIndex = selectedIndex
                if (selectedIndex >= 0) {
                    onSelectedItemChangedCallback?.onSelectedItemChanged(
                            this@StripeView,
                            adapter.getItem(selectedIndex),
                            selectedIndex)
                }
            }
        }
    }

    /**
     * Next and Prev come from navigation, Back from the back key when handleBackKeyEvent is set,
     * and Unknown from programmatic selection; selectItem fires onPerformSelectAction only for
     * actions other than Unknown.
     */
    enum class Action {
        Unknown,
        Back,
        Next,
        Prev
    }

    interface OnBackPressedListener {
        fun onBackPressed(): Boolean
    }

    interface OnFocusChangedListener {
        fun onFocusChanged2(gainFocus: Boolean, direction: Int)
    }

    interface OnSelectedItemChangedCallback {
        fun onSelectedItemChanged(stripeView: StripeView, item: StripeItem, index: Int)
    }

    interface OnPerformSelectActionCallback {
        fun onPerformSelectAction(stripeView: StripeView, item: StripeItem, index: Int, action: Action)
    }

    class LayoutParams : ViewGroup.LayoutParams {
        /**
         * Read back by getViewHolder; being lateinit, a holder that was never set throws on first
         * access.
         */
        lateinit var holder: StripeItemController

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(p: ViewGroup.LayoutParams?) : super(p)
        constructor() : super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /**
         * Only these two actions carry a row's inner selection over to another row of the same
         * group in selectItem.
         */
        private val LAST_NAVIGATION_ACTIONS = arrayOf(Action.Prev, Action.Next)
    }

    // Controllers
    val scroller = Scroller()
    /**
     * Resized to the item count whenever items or their sizes may have changed; getCellBounds
     * supplies the values behind getItemOffset and the holders' size and position animators.
     */
    val offsets = OffsetCache(this)
    val recycler: ViewHolderPool = ViewHolderPool.forView(this)
    private var focusLocked: Boolean = false
    /**
     * Set by an initial key down; while clear, repeats and key ups are refused before anyone else
     * sees them, so an up whose down went to another view is not handled here.
     */
    private var keyHeld: Boolean = false
    /**
     * Coalesces requests into one posted pass; cleared near the start of layoutItems, so
     * scheduleLayout calls made during the pass post a follow-up.
     */
    private var layoutScheduled = false
    /**
     * Guards against re-entering layoutItems from code it calls.
     */
    private var layoutInProgress: Boolean = false
    /**
     * Set by scheduleLayout or onSizeChanged; the next pass consumes it and asks the scroll
     * strategy for a scroll distance.
     */
    private var selectionVisibleRequested = false
    /**
     * When false, an activated StripeRowViewHolder is kept instead of recycled once it stops being
     * interactive.
     */
    var recycleSelectedRows = true
    var animateFocusChanges = true
    var animationsEnabled = true
    var scrollStrategy: ScrollStrategy = EnsureVisibleScroller.INSTANCE
        @JvmName("assignScrollStrategy") set(value) {
            field = value
            // Scheduling with selection visibility makes the new strategy recompute the scroll.
            scheduleLayout(true, true)
        }
    /**
     * Holds the adapter's changeCount at the last sync, not an item count; onAttachedToWindow
     * compares the two to catch changes made while detached.
     */
    private var lastItemCount = -1
    /**
     * Pending ids between passes, read by obtainViewHolder to rebind and fade in items.
     * onAdapterNotified keeps the two sets disjoint with the latest notice winning: removing "a"
     * and then adding "a" leaves "a" only in addedIds.
     */
    private val addedIds = hashSetOf<String>()
    private val removedIds = hashSetOf<String>()

    // Listeners
    var onFocusChangedListener: OnFocusChangedListener? = null
    var onSelectedItemChangedCallback: OnSelectedItemChangedCallback? = null
        @JvmName("assignOnSelectedItemChangedCallback") set
    var onPerformSelectActionCallback: OnPerformSelectActionCallback? = null
    var onBackPressedListener: OnBackPressedListener? = null

    // Properties
    var handleBackKeyEvent = false
    /**
     * Key throttling compares event times and focus throttling compares uptimeMillis, each against
     * its own stored time.
     */
    private var lastKeyEventTime = 0L
    private var lastFocusEventTime = 0L
    /**
     * The old adapter is unregistered; the new one is registered only when attached, as
     * onAttachedToWindow registers it otherwise. resetAdapter then rebuilds all state.
     */
    var adapter: StripeAdapter = StripeAdapter.EmptyStripeAdapter.INSTANCE
        @JvmName("assignAdapter") set(value) {
            field.removeCallback(this)
            field = value
            if (windowToken != null) {
                field.addCallback(this)
            }
            resetAdapter()
        }

    /**
     * Records changeCount first so a later attach does not resync, then clears pending ids,
     * scrolls to 0, recycles every child and sizes the offset cache. findSelectableIndex(-1) scans
     * from index 0; if no item is focusable and selectable it returns -1, which selectItem turns
     * into index 0, so item 0 is selected whenever the adapter has items.
     */
    private fun resetAdapter() {
        lastItemCount = adapter.changeCount
        addedIds.clear()
        removedIds.clear()
        scroller.reset()
        recycler.recycleAll(this)
        offsets.resize(adapter.itemCount, 0)
        selectItem(findSelectableIndex(-1, null, false),
                false,
                ensureVisible = true,
                action = Action.Unknown)
        scheduleLayout(true, true)
        needsRelayout()
    }

    // Qualified: inside a View, the bare name is View.FocusDirection.
    var orientation: com.selnolix.views.stripe.FocusDirection = HorizontalDirection.DEFAULT
        @JvmName("assignOrientation") set(value) {
            field = value
            requestLayout()
        }

    // Setter-call forms of the properties above, as many callers write them.
    fun setScrollStrategy(value: ScrollStrategy) { scrollStrategy = value }
    fun setOnSelectedItemChangedCallback(value: OnSelectedItemChangedCallback?) { onSelectedItemChangedCallback = value }
    fun setAdapter(value: StripeAdapter) { adapter = value }
    fun setOrientation(value: com.selnolix.views.stripe.FocusDirection) { orientation = value }

    /**
     * Content width and height inside the padding, combined into one Int by pack;
     * orientation.unpackPrimary, lowHalf and highHalf read parts back. Set by onMeasure, onLayout
     * and onSizeChanged.
     */
    var innerSize: Int = 0
        private set

    /**
     * Only StripeRowViewHolder counts, and only for the activated-row exception when recycling.
     */
    private fun isInteractiveHolder(holder: StripeItemController?) = holder is StripeRowViewHolder

    /**
     * Does nothing while another pass runs, while detached, or while either dimension is 0.
     */
    private fun layoutItems(animated: Boolean) {
        if (layoutInProgress || windowToken == null || width == 0 || height == 0) {
            return
        }
        layoutInProgress = true
        layoutScheduled = false
        val bottomRightBound = outerLength
        if (bottomRightBound <= 0) {
            layoutInProgress = false
            return
        }
        // If the selected item has left the adapter, item 0 is selected; its visibility request is
        // still consumed by the check just below in this same pass.
        if (adapter.getItemById(selectedId) == null) {
            selectItem(0,
                    animated,
                    ensureVisible = true,
                    action = Action.Unknown)
        }
        if (selectionVisibleRequested) {
            selectionVisibleRequested = false
            // A non-zero distance starts a smooth scroll from the current position; zero stops a
            // running scroll so it ends where it is.
            val scrollBy = scrollStrategy.scrollPositionFor(this, selectedId)
            if (scrollBy != 0) {
                scroller.smoothScrollBy(scrollBy, animated)
            } else {
                scroller.stop()
            }
        }
        // Every child starts the pass non-interactive; those still non-interactive after the
        // strategy's layout and the animator checks below are candidates for recycling.
        for (i in childCount - 1 downTo 0) {
            val view = getChildAt(i)
            val holder = getViewHolder(view)
            holder.setInteractive(false)
        }
        scrollStrategy.layoutItems(this, animated)
        for (i in childCount - 1 downTo 0) {
            val view = getChildAt(i)
            val holder = getViewHolder(view)
            // A running size or overlay animation keeps the child and schedules another animated
            // pass, so animations advance one layout pass per frame.
            if (holder.sizeAnimator.isRunning) {
                holder.setInteractive(true)
                scheduleLayout(true, false)
            }
            // Alpha follows the overlay animator each pass: new items fade from 0 to 1, and
            // removed items go to 0 as set in onAdapterNotified.
            holder.view.alpha = holder.overlayAnimator.value
            if (holder.overlayAnimator.isRunning) {
                holder.setInteractive(true)
                scheduleLayout(true, false)
            }
            if (!holder.isInteractive) {
                // A non-interactive child is recycled unless its view has focus and, when
                // recycleSelectedRows is false, unless it is an activated row holder. With
                // recycleSelectedRows false an activated StripeRowViewHolder stays; with it true
                // that holder is recycled like any other.
                if ((recycleSelectedRows || !isInteractiveHolder(holder) || !(holder.isActivated)) && !(holder.view.hasFocus())) {
                    // recycle
                    recycler.recycle(this, holder)
                }
            }
        }
        // Pending ids are cleared only after the strategy has laid out items, so obtainViewHolder
        // calls made during the pass still see them.
        addedIds.clear()
        removedIds.clear()
        invalidate()
        layoutInProgress = false
    }

    /**
     * Children are not clipped, so animated or scaled children can draw beyond the padding and
     * bounds.
     */
    constructor(context: Context?) : super(context) {
        isFocusable = true
        clipToPadding = false
        clipChildren = false
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        isFocusable = true
        clipToPadding = false
        clipChildren = false
    }

    /**
     * Null when the selected item currently has no child view.
     */
    val selectedView: View? get() = selectedViewHolder?.view

    val selectedViewHolder: StripeItemController? get() = findHolderById(selectedId)

    /**
     * innerLength and viewportEnd compute the same value.
     */
    val innerLength: Int get() = orientation.unpackPrimary(innerSize)

    val outerLength: Int get() = orientation.getMainSize(this)

    val scrollOffset: Int get() = scroller.position

    /**
     * The start offset of the last item, not its end.
     */
    val scrollRange: Int get() = getItemOffset(adapter.itemCount - 1)

    val viewportEnd: Int get() = orientation.unpackPrimary(innerSize)

    /**
     * Negative when selectedId is not in the adapter; callers treat a negative index as no
     * selection.
     */
    val selectedIndex: Int get() = adapter.indexOfId(selectedId)

    val selectedItem: StripeItem? get() = adapter.getItemById(selectedId)

    /**
     * Returns true when it requested a layout: either one is already pending, or the matching half
     * of innerSize no longer equals the measured first line, items 0 until orientation.index. With
     * orientation.index 3, lengths of 100 and spacing 10, measureRangeLength gives
     * 100+10+100+10+100 = 320, so a stored 300 triggers requestLayout.
     */
    private fun needsRelayout(): Boolean {
        if (isLayoutRequested) {
            requestLayout()
            return true
        } else if (adapter.itemCount != 0 && width > 0 && height > 0) {
            when (val dir = orientation) {
                is HorizontalDirection -> {
                    val packedLength = innerSize.lowHalf
                    if (packedLength != measureRangeLength(0 until dir.index)) {
                        requestLayout()
                        return true
                    }
                }
                is VerticalDirection -> {
                    val packedLength = innerSize.highHalf
                    if (packedLength != measureRangeThickness(0 until dir.index)) {
                        requestLayout()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The visibility request sticks even when no pass is posted. While detached it only calls
     * forceLayout, so the next measure and layout do the work. While a pass is pending, later
     * calls change only the visibility flag, so their animated argument is dropped.
     */
    private fun scheduleLayout(animated: Boolean = true, ensureSelectionVisible: Boolean = false) {
        if (ensureSelectionVisible) {
            selectionVisibleRequested = true
        }
        if (windowToken == null) {
            forceLayout()
            return
        }
        if (layoutScheduled) {
            return
        }
        layoutScheduled = true
        postOnAnimation { layoutItems(animated) }
    }

    /**
     * A throttled event returns true, so it is consumed rather than passed on. row true jumps one
     * full line ahead, row false stays within the current line, and the search does not wrap;
     * returning false when nothing follows lets the caller fall through.
     */
    private fun moveForward(animated: Boolean, row: Boolean,
                            skipCallback: () -> Boolean): Boolean {
        if (skipCallback()) {
            return true
        }
        val index = findSelectableIndex(adapter.indexOfId(selectedId), row, false)
        if (index >= 0) {
            return selectItem(index, animated,
                    ensureVisible = true,
                    action = Action.Next)
        }
        return false
    }

    private fun moveBackward(animated: Boolean, row: Boolean,
                             skipCallback: () -> Boolean): Boolean {
        if (skipCallback()) {
            return true
        }
        val index = adapter.indexOfId(selectedId)
        // With no current selection, item 0 is selected.
        if (index < 0) {
            return selectItem(0, animated,
                    ensureVisible = true,
                    action = Action.Unknown)
        }
        val countPerStage = orientation.index
        // A single-step move at a position isRowStart reports as a line start returns false so the
        // caller can let focus leave.
        if (!row && isRowStart(index, countPerStage)) {
            return false
        }
        // Scans down to index 0 for the first focusable and selectable item. With countPerStage 4
        // and index 6, a row move checks 2, 1 and 0, and a single step checks 5 down to 0.
        for (newIndex in (index - if (row) countPerStage else 1) downTo 0) {
            if (adapter.getItem(newIndex).isFocusable && adapter.getItem(newIndex).isSelectable) {
                return selectItem(newIndex, animated,
                        ensureVisible = true,
                        action = Action.Prev)
            }
        }
        return false
    }

    /**
     * Empty until the first selection; changed only through selectById and selectItem.
     */
    var selectedId: String = ""; private set

    /**
     * A missing id returns false with no change when ignoreIfMissing is true; otherwise it becomes
     * index -1, raised to 0, so item 0 is selected. selectedId is set before selectItem runs, so
     * selectItem treats the requested id as the previous selection.
     */
    fun selectById(id: String, animated: Boolean = true, ignoreIfMissing: Boolean = false): Boolean {
        val index = adapter.indexOfId(id).let { if (ignoreIfMissing && (it < 0)) null else it }
        if (index != null) {
            findHolderById(selectedId)?.setSelected(false, animated, Action.Unknown)
            selectedId = id
            return selectItem(kotlin.math.max(0, index), animated,
                    ensureVisible = true,
                    action = Action.Unknown)
        }
        return false
    }

    /**
     * An out-of-range index is replaced by 0; with an empty adapter it returns false and changes
     * nothing. Otherwise it returns true, even when the chosen item is not focusable or
     * selectable.
     */
    fun selectItem(requestedIndex: Int, animated: Boolean = true, ensureVisible: Boolean = true,
                   action: Action = Action.Unknown): Boolean {
        var index = requestedIndex
        if (index < 0 || index >= adapter.itemCount) {
            if (adapter.itemCount <= 0) {
                return false
            }
            index = 0
        }
        val item = adapter.getItem(index)
        var storedIndex = -1
        // For Next or Prev between two StripeGroup rows with the same groupId, the inner index
        // chosen in the row being left is applied to the row entered, and below to its row holder,
        // so the move keeps its inner position.
        if (action in LAST_NAVIGATION_ACTIONS) {
            val prevItem = adapter.getItemById(selectedId)
            // Rows are StripeGroups: count is the selected index, getTextAt the id at a clamped
            // index and setFilter selects an id.
            if (prevItem is StripeGroup && item is StripeGroup) {
                if (prevItem.groupId == item.groupId) {
                    storedIndex = prevItem.count
                    if (storedIndex >= 0) {
                        item.setFilter(item.getTextAt(storedIndex))
                    }
                }
            }
        }
        // The old holder is deselected before selectedId changes, because findHolderById looks it
        // up by that id.
        findHolderById(selectedId)?.setSelected(false, animated, action)
        selectedId = item.id
        val holder = findHolderById(selectedId)
        if (holder != null) {
            // Focus moves to the new child only when this view already holds focus, so selection
            // changes made while unfocused do not take focus.
            if (hasFocus()) {
                holder.view.requestFocus()
            }
            // Moves the view to the end of the child list so it draws after its siblings.
            holder.view.bringToFront()
            if (storedIndex >= 0) {
                if (holder is StripeRowViewHolder) {
                    holder.setItemSelected(storedIndex, false)
                }
            }
            holder.setSelected(true, animated, action)
        }
        // Order: the action callback, then the selection-changed callback, then a layout that,
        // with ensureVisible, asks the strategy to scroll to the new item.
        if (action != Action.Unknown) {
            onPerformSelectActionCallback?.onPerformSelectAction(this, item, index, action)
        }
        onSelectedItemChangedCallback?.onSelectedItemChanged(this, item, index)
        scheduleLayout(animated, ensureVisible)
        return true
    }

    /**
     * Returns the child for position, reusing the one already tagged with the item's id or
     * obtaining one from the pool. An existing child whose id is pending in addedIds is bound
     * again to the new item.
     */
    fun obtainViewHolder(position: Int, animated: Boolean): StripeItemController {
        val item = adapter.getItem(position)
        var created = false
        var holder = findHolderById(item.id)
        if (holder == null) {
            holder = recycler.obtain(this, item, true)
            created = true
        }
        if (!created && addedIds.contains(item.id)) {
            holder.bindItem(item)
        }

        // A new child fades in from 0 only when animated and its item was just added; otherwise
        // its overlay goes straight to 1.
        if (created) {
            if (animated && addedIds.contains(item.id)) {
                holder.overlayAnimator.setValues(0f, 1f)
                holder.overlayAnimator.start()
            } else {
                holder.overlayAnimator.animateTo(1f, false)
            }
        }

        // Size is read with peek before measuring and again after; if the main-axis length
        // changed, the offset cache is resized so later offsets use it.
        if (created || holder.view.isLayoutRequested) {
            val oldWidth = getItemLength(item, peek = true)

            holder.measureItem()

            val newWidth = getItemLength(item, peek = false)
            if (newWidth != oldWidth) {
                offsets.resize(adapter.itemCount, 0)
            }
        }

        // The cell's main-axis and cross-axis offsets drive the two position animators.
        val layoutInfo = offsets.getCellBounds(adapter.indexOfId(item.id))
        val width: Int = layoutInfo.first as Int
        val offset: Int = layoutInfo.second as Int

        // An existing child animates to its new cell only when its size target changed, and then
        // both animators are retargeted; new children, and any child when not animated, snap to
        // the cell.
        if (!created && animated) {
            if (holder.sizeAnimator.target != width) {
                holder.sizeAnimator.animateTo(width, true)
                holder.stateAnimator.animateTo(offset, true)
            }
        } else {
            holder.sizeAnimator.animateTo(width, false)
            holder.stateAnimator.animateTo(offset, false)
        }

        // Focus state, selection, activation, scale, progress and alpha are reapplied on every
        // call, so a reused child matches the current view state.
        holder.setChecked(focusLocked || hasFocus(), false)
        holder.setSelected(item.id == selectedId, false)
        holder.isActivated = isActivated
        holder.applyScale()
        holder.applyProgress()
        holder.applyAlpha()

        // tag holds the item's id, as findHolderById relies on.
        if (hasFocus() && holder.tag == selectedId) {
            holder.view.requestFocus()
        }

        // The adapter binds only newly obtained children, after they are measured and placed.
        if (created) {
            adapter.onBindViewHolder(position, holder)
        }

        return holder
    }

    /**
     * Throws if a child carries other params or a holder that was never set.
     */
    fun getViewHolder(view: View): StripeItemController =
            (view.layoutParams as LayoutParams).holder

    /**
     * row null scans forward through all items, true starts one full line ahead, false stops at
     * the end of the current line; circular then wraps from the start up to and including the
     * start index. An out-of-range start becomes -1, so the scan begins at 0. With countPerLine 4
     * and start 5: false checks 6 and 7 (min(n, 5+4-1) = 8), true starts at 9, and circular with
     * true rechecks 1 through 5.
     */
    private fun findSelectableIndex(startIndex: Int, row: Boolean? = null, circular: Boolean = false): Int {
        var index = startIndex
        var itemCount = adapter.itemCount
        if (index < 0 || index >= itemCount) {
            index = -1
        }
        val countPerLine = orientation.index
        val lineOffset = if (index >= 0 && row == true) countPerLine else 1
        if (index >= 0 && row == false) {
            itemCount = min(itemCount, index + countPerLine - index.mod(countPerLine))
        }
        for (i in index + lineOffset until itemCount) {
            if (adapter.getItem(i).isFocusable && adapter.getItem(i).isSelectable) {
                return i
            }
        }
        if (circular) {
            var i = if (index >= 0 && row == true) index.mod(countPerLine) else 0
            while (i <= index) {
                if (adapter.getItem(i).isFocusable && adapter.getItem(i).isSelectable) {
                    return i
                }
                i++
            }
        }
        return -1
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LayoutParams {
        return LayoutParams(p)
    }

    /**
     * Linear search; returns the first child whose holder tag equals id, or null.
     */
    fun findHolderById(id: String): StripeItemController? {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val holder = getViewHolder(view)
            if (holder.tag == id) {
                return holder
            }
        }
        return null
    }

    /**
     * Records changeCount, merges the id sets and resizes the offset cache before reading cell
     * bounds. Children whose ids left the adapter fade their overlay to 0 and can be recycled by a
     * later pass once no animation keeps them; the rest animate to their new cells.
     */
    override fun onAdapterNotified(adapter: StripeAdapter, animated: Boolean, addedIds: Collection<String>, removedIds: Collection<String>, updateLayoutAndSelections: Boolean) {
        lastItemCount = adapter.changeCount
        this.addedIds.removeAll(removedIds)
        this.addedIds.addAll(addedIds)
        this.removedIds.removeAll(addedIds)
        this.removedIds.addAll(removedIds)
        offsets.resize(adapter.itemCount, 0)

        for (i in childCount - 1 downTo 0) {
            val view = getChildAt(i)
            val holder = getViewHolder(view)
            val index = adapter.indexOfId(holder.tag)
            if (index < 0) {
                // removed
                holder.overlayAnimator.animateTo(0f, animated)
            } else {
                val info = offsets.getCellBounds(index)
                val width: Int = info.first as Int
                val offset: Int = info.second as Int
                holder.sizeAnimator.animateTo(width, animated)
                holder.stateAnimator.animateTo(offset, animated)
            }
        }

        if (updateLayoutAndSelections) {
            // Starting one before the selected index makes the search check the selected item
            // first: a selected item at 3 that is still selectable returns 3. If the selected item
            // was removed, the start is -2, which scans from 0.
            selectItem(findSelectableIndex(adapter.indexOfId(
                    selectedId) - 1, null, true),
                    false,
                    ensureVisible = true,
                    action = Action.Unknown)

            scheduleLayout(animated, true)
            needsRelayout()
        }
    }

    /**
     * Only this view is offered as a focus target, so focus reaches children only through
     * selectItem and onFocusChanged.
     */
    override fun addFocusables(views: ArrayList<View>, direction: Int) {
        views.add(this)
    }

    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        views.add(this)
    }

    override fun focusSearch(direction: Int): View? {
        return focusSearch(this, direction)
    }

    /**
     * For a direction mapped by the orientation, it returns null when the selection moved or the
     * move was throttled, keeping focus here; when no move is possible it falls through to the
     * default search, which can leave this view.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        val skipCallback = {
            val uptimeMillis = SystemClock.uptimeMillis()
            val skipCallback = navigationEventsInterval > 0 && (uptimeMillis - lastFocusEventTime) < navigationEventsInterval
            if (!skipCallback) {
                lastFocusEventTime = uptimeMillis
            }
            skipCallback
        }
        val orientation = orientation
        when (direction) {
            orientation.prevFocusCode ->
                if (moveBackward(true, false, skipCallback)) {
                    return null
                }
            orientation.otherPrevFocusCode ->
                if (moveBackward(true, true, skipCallback)) {
                    return null
                }
            orientation.nextFocusCode ->
                if (moveForward(true, false, skipCallback)) {
                    return null
                }
            orientation.otherNextFocusCode ->
                if (moveForward(true, true, skipCallback)) {
                    return null
                }
        }
        return super.focusSearch(focused, direction)
    }

    /**
     * Walks items, subtracting each length plus its cachedSize gap, until the remainder falls
     * inside an item; it never returns past the last index. With lengths of 100 and gaps of 10,
     * offset 105 leaves -5 after item 0 and so returns 1, so an offset in a gap maps to the next
     * item. A negative offset returns 0.
     */
    fun indexOfOffset(targetOffset: Int): Int {
        var i = 0
        var offset = targetOffset
        while (i < adapter.itemCount - 1) {
            val item = adapter.getItem(i)
            val itemLength = orientation.unpackPrimary(item.getSize(this, false))
            if (offset < itemLength) {
                return i
            }
            offset -= itemLength + item.cachedSize
            i++
        }
        return i
    }

    /**
     * Returns the last item whose start offset is at most position, -1 for a negative position,
     * and the last index when position is past every start. With starts 0, 110 and 220, position
     * 150 returns 1.
     */
    fun findStartIndex(position: Int): Int {
        if (position < 0) {
            return -1
        }
        val itemCount = adapter.itemCount
        var i = 0
        while (i < itemCount) {
            if (getItemOffset(i) > position) {
                return i - 1
            }
            i++
        }
        return itemCount - 1
    }

    /**
     * A positive fixedWidth from the factory wins; otherwise the low half of the measured size is
     * used.
     */
    fun getItemMeasuredLength(item: StripeItem): Int {
        var result = item.factory.fixedWidth
        if (result <= 0) {
            result = item.getSize(this, false).lowHalf
        }
        return result
    }

    /**
     * withGap adds the item's cachedSize.
     */
    fun getItemLength(item: StripeItem, withGap: Boolean = false, peek: Boolean = false): Int {
        val result = orientation.unpackPrimary(item.getSize(this, peek))
        return if (withGap) result + item.cachedSize else result
    }

    fun getItemLengthAt(index: Int, withGap: Boolean = false, peek: Boolean = false): Int {
        return getItemLength(adapter.getItem(index), withGap, peek)
    }

    fun getItemOffset(index: Int): Int {
        return offsets.getCellBounds(index).first as Int
    }

    fun getItemEnd(index: Int): Int {
        return getItemOffset(index) + getItemLengthAt(index)
    }

    fun getItemThickness(item: StripeItem, withGap: Boolean = false, peek: Boolean = false): Int {
        val result = orientation.unpackSecondary(item.getSize(this, peek))
        return if (withGap) result + item.cachedSize else result
    }

    fun getItemThicknessAt(index: Int, withGap: Boolean = false, peek: Boolean = false): Int {
        return getItemThickness(adapter.getItem(index), withGap, peek)
    }

    /**
     * A positive fixedHeight wins; otherwise the high half of the measured size is used.
     */
    fun getItemMeasuredThickness(item: StripeItem): Int {
        var result = item.factory.fixedHeight
        if (result <= 0) {
            result = item.getSize(this, false).highHalf
        }
        return result
    }

    /**
     * Sums measured lengths with the factory spacing between items but not after the last. The
     * return inside the inline fold leaves the function, so the sum stops at the first index
     * without an item.
     */
    fun measureRangeLength(range: IntRange): Int {
        return range.fold(0) { result, index ->
            val item = adapter.getItemOrNull(index) ?: return result
            val gapLength = if (index < range.last) item.factory.spacing else 0
            result + getItemMeasuredLength(item) + gapLength
        }
    }

    fun measureRangeThickness(range: IntRange): Int {
        return range.fold(0) { result, index ->
            val item = adapter.getItemOrNull(index) ?: return result
            val gapThickness = if (index < range.last) item.factory.spacing else 0
            result + getItemMeasuredThickness(item) + gapThickness
        }
    }

    /**
     * Adds without requesting layout, then raises the selected view again so a newly added child
     * does not draw over it.
     */
    public override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams?): Boolean {
        val result = super.addViewInLayout(child, index, params, true)
        if (result) {
            selectedView?.bringToFront()
        }
        return result
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    /**
     * The selected view, its holder and its item each get the event first. Navigation keys then
     * act on key down only and fall to the superclass on key up; confirm keys are consumed on
     * both, calling canSelect on up.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A fresh key down arms keyHeld; repeats and ups are accepted only while armed, and the up
        // disarms it.
        if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            keyHeld = true
        } else if (!keyHeld) {
            return false
        } else if (event.action == KeyEvent.ACTION_UP) {
            keyHeld = false
        }
        if (selectedView?.dispatchKeyEvent(event) == true) {
            return true
        }
        if (selectedViewHolder?.handleKeyEvent(event) == true) {
            return true
        }
        if (selectedItem?.dispatchKeyEvent(context, event) == true) {
            return true
        }
        val skipCallback = {
            val skipCallback = navigationEventsInterval > 0 && (event.eventTime - lastKeyEventTime) < navigationEventsInterval
            if (!skipCallback) {
                lastKeyEventTime = event.eventTime
            }
            skipCallback
        }
        val keyCode = event.keyCode
        val orientation = orientation
        when {
            keyCode == orientation.prevKeyCode ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    return moveBackward(true, false, skipCallback)
                }
            keyCode == orientation.otherPrevKeyCode ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    return moveBackward(true, true, skipCallback)
                }
            keyCode == orientation.nextKeyCode ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    return moveForward(true, false, skipCallback)
                }
            keyCode == orientation.otherNextKeyCode ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    return moveForward(true, true, skipCallback)
                }
            keyCode in event.getConfirmKeys() -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    selectedItem?.canSelect(context)
                }
                return true
            }
            (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
                    && event.action == KeyEvent.ACTION_UP -> {
                // The listener is called on every back or escape up, even after the selection
                // moved to 0; the event is consumed if either handled it.
                val handled = (handleBackKeyEvent && (selectedIndex > 0 &&
                        selectItem(0, true, true, Action.Back)))
                if (onBackPressedListener?.onBackPressed() == true || handled) {
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Copies activation to every holder; recycling reads it for row holders.
     */
    override fun dispatchSetActivated(activated: Boolean) {
        super.dispatchSetActivated(activated)
        for (index in childCount - 1 downTo 0) {
            val holder = getViewHolder(getChildAt(index))
            holder.isActivated = activated
        }
    }

    /**
     * resetFocusState makes the next focus change apply. A changeCount that differs from the
     * stored one means the adapter changed while detached, so a full non-animated resync runs.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adapter.addCallback(this)
        focusListener.resetFocusState()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        if (lastItemCount != adapter.changeCount) {
            onAdapterNotified(adapter, false, emptyList(), emptyList(), true)
        }
    }

    /**
     * Every child is recycled on detach, so children are rebuilt after the next attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.removeCallback(this)
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        recycler.recycleAll(this)
    }

    /**
     * On gaining focus, focus passes straight to the selected child, which is raised above its
     * siblings; the listener hears of each change after the superclass.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        val view = selectedView
        if (gainFocus && view != null) {
            view.requestFocus()
            view.bringToFront()
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        onFocusChangedListener?.onFocusChanged2(gainFocus, direction)
    }

    /**
     * Lays out at once without animation, outside the posted schedule.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        innerSize = max(0, width - paddingLeft - paddingRight).pack(
                max(0, height - paddingTop - paddingBottom))
        if (windowToken != null) {
            layoutItems(false)
        }
    }

    /**
     * With no items the default measure is used. Otherwise, when the height (horizontal) or width
     * (vertical) spec is not EXACTLY, that size becomes the first line's measure plus padding,
     * capped by an AT_MOST size. With orientation.index 1, an item length of 200 and padding of 10
     * and 10, a horizontal view asks for 220; under AT_MOST 180 it gets 180.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (adapter.itemCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        innerSize = max(0, measuredWidth - paddingLeft - paddingRight).pack(
                max(0, measuredHeight - paddingTop - paddingBottom))
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        when (val direction = orientation) {
            is HorizontalDirection -> {
                val heightMode = MeasureSpec.getMode(heightMeasureSpec)
                if (heightMode == MeasureSpec.EXACTLY) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                    return
                }
                val stripLength = measureRangeLength(0 until direction.index)
                val heightSize = stripLength + paddingTop + paddingBottom
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(if (heightMode == MeasureSpec.AT_MOST) min(
                        heightSize, MeasureSpec.getSize(heightMeasureSpec)) else heightSize,
                        MeasureSpec.EXACTLY)
            }
            is VerticalDirection -> {
                val widthMode = MeasureSpec.getMode(widthMeasureSpec)
                if (widthMode == MeasureSpec.EXACTLY) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                    return
                }
                val stripLength = measureRangeThickness(0 until direction.index)
                val requestedLength = stripLength + paddingLeft + paddingRight
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(if (widthMode == MeasureSpec.AT_MOST) min(
                        requestedLength, MeasureSpec.getSize(widthMeasureSpec)) else requestedLength,
                        MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Recomputes the content size, resizes the offset cache, asks each child to remeasure, and
     * flags selection visibility without posting a pass; the layout that follows the size change
     * consumes the flag.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        innerSize = max(0, w - paddingLeft - paddingRight).pack(max(0, h - paddingTop - paddingBottom))
        offsets.resize(adapter.itemCount, 0)
        for (index in childCount - 1 downTo 0) {
            val view = getChildAt(index)
            val holder = getViewHolder(view)
            holder.view.requestLayout()
        }
        selectionVisibleRequested = true
    }
}
