/*
 * Hosts a two-mode navigation drawer. Each MenuItem always gets a text row in an extended column
 * and, only when it has a value, an icon group in a compact column, both tracked by a
 * MenuItemHolder keyed by item id. Focus drives the layout: a global focus listener and
 * requestFocus update the focused flag, which switches state between Extended and Compact, and
 * each state change animates new constraints and separator visibility. Item clicks and focus, and
 * every layout change, are forwarded to the single MenuItemListener, while setItems rebuilds the
 * holders and window attach and detach start and stop the items.
 */
package com.selnolix.menu.stb.v2.navigation.widgets.drawer

import android.content.Context
import android.graphics.Rect
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import app.ext.setVisibleOrGone
import app.ext.setVisibleOrInvisible
import app.base3.MenuItem
import app.mode.DisplayMode
import app.resources.IdResources
import app.resources.LayoutResources

class MenuDrawerView @JvmOverloads constructor(
        context: Context, attr: AttributeSet?
) : ConstraintLayout(context, attr) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Last known hasFocus() of this drawer, compared against the live value so that state only
     * changes when focus really enters or leaves.
     */
    private var focused: Boolean = false

    /**
     * Holders keyed by item id in insertion order, main items first and bottom items after; a
     * later item with a repeated id replaces the earlier holder's entry but keeps its position.
     */
    private val holders: LinkedHashMap<String, MenuDrawerView.MenuItemHolder> = LinkedHashMap()

    private val compactContainer: FrameLayout
    private val compactIcon: ImageView
    private val mainCompactLayout: LinearLayout
    private val bottomCompactLayout: LinearLayout
    private val compactSeparator: View

    private val guideline: Guideline

    private val extendedContainer: FrameLayout
    private val extendedIcon: ImageView
    private val mainExtendedLayout: LinearLayout
    private val bottomExtendedLayout: LinearLayout
    private val extendedSeparator: View

    var listener: MenuDrawerView.MenuItemListener? = null
        @JvmName("assignListener") set

    /**
     * Only a change of value re-runs applyStateLayout; the initial Gone never passes through the
     * setter, which is why init hides the view directly.
     */
    var state: DisplayMode = DisplayMode.Gone
        set(value) {
            if (field != value) {
                field = value
                applyStateLayout()
            }
        }

    /**
     * Moves the activated flag from the old item's compact group to the new one; ids with no
     * holder, or holders without a compact group, are skipped by the safe calls.
     */
    var selectedId: String = ""
        @JvmName("assignSelectedId") set(value) {
            if (field != value) {
                holders[field]?.compactGroup?.isActivated = false // drawer更新
                field = value
                holders[field]?.compactGroup?.isActivated = true // drawer更新
            }
        }

    // Setter-call forms of the properties above, as callers write them.
    fun setListener(value: MenuDrawerView.MenuItemListener?) { listener = value }
    fun setSelectedId(value: String) { selectedId = value }

    /**
     * A fresh list is rebuilt on every read from the holders' order, so it reflects the latest
     * setItems call.
     */
    val items: List<MenuItem>
        get() = ArrayList<MenuItem>(holders.size).apply {
            holders.values.forEach { add(it.item) }
        }

    /**
     * Starts the items of holders created before attach and begins tracking focus anywhere in the
     * window; onDetachedFromWindow undoes both.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachHolders()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachHolders()
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
    }

    /**
     * Left presses stay put by returning the currently focused view, and up and down search only
     * among this drawer's descendants. A null from that search, as at the end of the list, a null
     * focused view on left, or any other direction falls back to the parent's normal search.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        val defaultFocusView = when (direction) {
            View.FOCUS_LEFT -> focused
            View.FOCUS_UP,
            View.FOCUS_DOWN -> FocusFinder.getInstance().findNextFocus(this, focused, direction)
            else -> null
        }
        return defaultFocusView ?: super.focusSearch(focused, direction)
    }

    /**
     * If the drawer already holds focus it reports success without moving it. Otherwise the
     * selected item's row is tried first, then the default search; the posted onPostFocus re-reads
     * hasFocus once focus settles, so state follows the real outcome.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        if (focused) return true
        var result = holders[selectedId]?.requestItemFocus() == true
        result = result || super.requestFocus(direction, previouslyFocusedRect)
        post { onPostFocus() }
        return result
    }

    private fun dispatchItemClick(item: MenuItem) {
        listener?.onItemClick(item)
    }

    private fun dispatchItemFocus(item: MenuItem) {
        listener?.onItemFocus(item)
    }

    /**
     * Binds one MenuItem to its extended row and optional compact group, and registers as the
     * item's listener so that item changes rebind both.
     */
    private inner class MenuItemHolder(
            val compactGroup: ViewGroup?,
            private val extendedView: TextView,
            val item: MenuItem
    ) : MenuItem.Listener {
        private val compactIcon: ImageView? = compactGroup?.findViewById(IdResources.compactItemIcon)
        private val compactLabel: TextView? = compactGroup?.findViewById(IdResources.compactItemLabel)

        val itemId: String
            get() = item.itemId

        /**
         * Disabled items vanish from both columns; the compact label shows only for an enabled
         * item with a non-empty subtitle.
         */
        private fun bindViews() {
            compactGroup?.setVisibleOrGone(item.isEnabled)
            extendedView.setVisibleOrGone(item.isEnabled)
            compactLabel?.text = item.subtitle
            compactLabel?.setVisibleOrGone(item.isEnabled && item.subtitle.isNotEmpty())
        }

        override fun onChanged() {
            bindViews()
        }

        fun requestItemFocus(): Boolean {
            return extendedView.requestFocus()
        }

        init {
            item.setListener(this)
            // A null icon sets resource 0, which leaves the icon without an image.
            // MenuItem's second constructor argument (iconResId) is the title string and its value
            // the icon, as ExitMenuItem passes them.
            compactIcon?.setImageResource(item.value ?: 0)
            extendedView.setText(item.iconResId)
            extendedView.setOnClickListener { dispatchItemClick(item) }
            // Focusing the extended row marks the compact icon selected and reports the item;
            // losing focus only clears the selection.
            extendedView.setOnFocusChangeListener { _, hasFocus ->
                compactIcon?.isSelected = hasFocus
                if (hasFocus) dispatchItemFocus(item)
            }
            bindViews()
        }
    }

    private val focusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
        onGlobalFocusChanged()
    }

    /**
     * The flag flips only when the live focus state differs; focus moving between two rows inside
     * the drawer leaves hasFocus true and changes nothing.
     */
    private fun onGlobalFocusChanged() {
        if (focused != hasFocus()) {
            focused = !focused
            updateStateFromFocus()
        }
    }

    private fun onPostFocus() {
        focused = hasFocus()
        updateStateFromFocus()
    }

    interface MenuItemListener {
        fun onItemFocus(item: MenuItem)
        fun onItemClick(item: MenuItem)
        fun onLayoutChanged()
    }

    /**
     * Inflates the drawer layout into itself and starts INVISIBLE to match the initial Gone state;
     * every view lookup below depends on this inflate running first.
     */
    init {
        inflater.inflate(LayoutResources.menuDrawer, this, true)
        visibility = View.INVISIBLE

        compactContainer = findViewById(IdResources.compactContainer)
        compactIcon = findViewById(IdResources.compactIcon)
        mainCompactLayout = findViewById(IdResources.mainCompactLayout)
        bottomCompactLayout = findViewById(IdResources.bottomCompactLayout)
        compactSeparator = findViewById(IdResources.compactSeparator)

        guideline = findViewById(IdResources.guideline)

        extendedContainer = findViewById(IdResources.extendedContainer)
        extendedIcon = findViewById(IdResources.extendedIcon)
        mainExtendedLayout = findViewById(IdResources.mainExtendedLayout)
        bottomExtendedLayout = findViewById(IdResources.bottomExtendedLayout)
        extendedSeparator = findViewById(IdResources.extendedSeparator)
    }

    private fun attachHolders() {
        holders.values.forEach { it.item.onAttach() }
    }

    private fun detachHolders() {
        holders.values.forEach { it.item.onDetach() }
    }

    /**
     * Empties both layouts, then for each item inflates a compact group only when hasValue() is
     * true and always an extended row, returning the holders in item order.
     */
    private fun createHolders(
            compactLayout: LinearLayout,
            extendedLayout: LinearLayout,
            items: List<MenuItem>
    ): List<MenuDrawerView.MenuItemHolder> {
        compactLayout.removeAllViews()
        extendedLayout.removeAllViews()

        return ArrayList<MenuDrawerView.MenuItemHolder>().apply {
            items.forEach { item ->
                var compactGroup: ViewGroup? = null
                if (item.hasValue()) {
                    compactGroup = inflater.inflate(LayoutResources.compactItem, compactLayout, false) as ViewGroup
                    compactLayout.addView(compactGroup)
                }

                val extendedView = inflater.inflate(LayoutResources.extendedItem, extendedLayout, false) as TextView
                extendedLayout.addView(extendedView)

                add(MenuItemHolder(compactGroup, extendedView, item))
            }
        }
    }

    /**
     * Focus always extends the drawer; losing focus collapses only an Extended drawer to Compact,
     * so a Gone drawer stays Gone.
     */
    private fun updateStateFromFocus() {
        if (focused) {
            state = DisplayMode.Extended
        } else if (state == DisplayMode.Extended) {
            state = DisplayMode.Compact
        }
    }

    /**
     * Expanding animates over 400 ms, collapsing or hiding over 250 ms, with bounds and fade run
     * together.
     */
    private fun applyStateLayout() {
        val duration =
                if (state == DisplayMode.Extended) 400L
                else 250L

        val transition = TransitionSet()
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER)
        transition.addTransition(ChangeBounds().setDuration(duration))
        transition.addTransition(Fade().setDuration(duration))
        // This must come before the constraint and visibility changes below, so the transition
        // records the previous state and animates them.
        TransitionManager.beginDelayedTransition(this, transition)

        // A -1 anchor is ConstraintLayout's unset value and drops that side. When Extended, the
        // extended container starts at this view's id and the compact container moves to the
        // guideline. Otherwise the extended container's end sits at this view's start, placing it
        // past the drawer's start edge, and the compact container returns to this view's start.
        val startExtended = if (state == DisplayMode.Extended) id else -1
        val endExtended = if (state != DisplayMode.Extended) id else -1
        val startCompact = if (state != DisplayMode.Extended) id else guideline.id

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(extendedContainer.id, ConstraintSet.START, startExtended, ConstraintSet.START)
        constraintSet.connect(extendedContainer.id, ConstraintSet.END, endExtended, ConstraintSet.START)
        constraintSet.connect(compactContainer.id, ConstraintSet.START, startCompact, ConstraintSet.START)
        constraintSet.applyTo(this)

        extendedSeparator.setVisibleOrInvisible(state == DisplayMode.Extended)
        compactIcon.setVisibleOrInvisible(state != DisplayMode.Extended)
        compactSeparator.setVisibleOrInvisible(state != DisplayMode.Extended)
        // Gone uses INVISIBLE, so the drawer keeps its size in the parent's layout.
        setVisibleOrInvisible(state != DisplayMode.Gone)

        // Reported on every state change, including a change to Gone.
        listener?.onLayoutChanged()
    }

    /**
     * Stops the previous items before dropping their holders, and adds main holders before bottom
     * ones so items lists them in that order. The current selectedId is re-activated on the new
     * holders; items are started only if the view is already attached, otherwise
     * onAttachedToWindow starts them.
     */
    fun setItems(main: List<MenuItem>, bottom: List<MenuItem>) {
        holders.values.forEach { it.item.onDetach() }
        holders.clear()

        holders.putAll(createHolders(mainCompactLayout, mainExtendedLayout, main)
                .map { it.itemId to it })

        holders.putAll(createHolders(bottomCompactLayout, bottomExtendedLayout, bottom)
                .map { it.itemId to it })

        holders[selectedId]?.compactGroup?.isActivated = true
        if (isAttachedToWindow) attachHolders()
    }
}
