/*
 * Shows Enableable items in a RecyclerView and keeps its own focused and selected positions
 * instead of moving Android focus between rows. Up and down focus searches become steps of
 * focusedIndex over enabled items. They return null, so focus stays in the list until no enabled
 * item is left in that direction. A released confirm key then either reports the focused item to
 * onItemClickListener or selects it. Each change re-derives row state through resolveItemState and
 * pushes it to the bound holders, and rows exist only once factory is set.
 */
package com.selnolix.v2.navigation.list

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.getConfirmKeys
import app.navigation.Enableable
import app.navigation.ViewHolderFactory

/**
 * [RecyclerView] для данных типа [Enableable] со слушателями событий.
 *
 * В View хранится состояние сфокусирвоанного и выбранного элемента. Можно отключать и включать
 * элементы в dataset и вью отреагирует на изменения.
 */
class ItemListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Serves as the view type of every row, so changing it rebinds all rows.
     */
    var viewState: Int = 0
        set(value) {
            field = value
            getAdapter().notifyDataSetChanged()
        }

    private val focusChangeListener = FocusChangeListener()

    // Reset directly by [items], bypassing the setter's checks.
    private var focusedIndexValue = 0

    /**
     * The setter ignores repeats and values outside 0 until itemCount, and itemCount is 0 while
     * factory is null. Example: with 5 rows and focus on 2, setting 7 does nothing, while setting
     * 3 restyles rows 2 and 3 and scrolls to 3.
     */
    var focusedIndex: Int
        get() = focusedIndexValue
        @JvmName("assignFocusedIndex") set(value) {
            if (value < 0 || value >= getAdapter().itemCount || focusedIndexValue == value) return

            val oldIndex = focusedIndexValue
            focusedIndexValue = value

            // Both rows are restyled after the field changes, so resolveItemState already sees the
            // new index; rows without a holder pick up their state when bound.
            findViewHolderForAdapterPosition(oldIndex)?.setState(resolveItemState(oldIndex))
            findViewHolderForAdapterPosition(value)?.setState(resolveItemState(value))
            scrollToPosition(value)
            invalidate()
        }

    // Reset directly by [items], bypassing the setter's checks.
    private var selectedIndexValue = -1

    /**
     * -1 means nothing is selected. The setter rejects -1 like any out-of-range value, so only
     * assigning items clears the selection.
     */
    var selectedIndex: Int
        get() = selectedIndexValue
        set(value) {
            if (selectedIndexValue == value) return
            if (value < 0 || value >= getAdapter().itemCount) return

            val oldIndex = selectedIndexValue
            selectedIndexValue = value
            findViewHolderForAdapterPosition(oldIndex)?.setState(resolveItemState(oldIndex))
            findViewHolderForAdapterPosition(value)?.setState(resolveItemState(value))
            invalidate()
        }

    var onSelectionChangedListener: OnSelectionChangedListener?
        get() = null
        set(value) {}

    var onItemClickListener: OnItemClickListener? = null
        @JvmName("assignOnItemClickListener") set

    var items: List<Enableable>
        get() = getAdapter().items
        /**
         * Resets to no selection and focus on the first row without restyling holders; the
         * adapter's notifyDataSetChanged rebinds every row with the reset state.
         */
        @JvmName("assignItems") set(value) {
            selectedIndexValue = -1
            focusedIndexValue = 0
            getAdapter().items = value
        }

    var factory: ViewHolderFactory? = null
        @JvmName("assignFactory") set(value) {
            field = value
            // Rows only exist once a factory is set, because getItemCount returns 0 without one.
            if (items.isNotEmpty()) getAdapter().notifyDataSetChanged()
        }

    // Setter-call forms of the properties above, as many callers write them.
    fun setFocusedIndex(value: Int) { focusedIndex = value }
    fun setOnItemClickListener(value: OnItemClickListener?) { onItemClickListener = value }
    fun setItems(value: List<Enableable>) { items = value }
    fun setFactory(value: ViewHolderFactory?) { factory = value }

    init {
        setAdapter(Adapter())
        setLayoutManager(LinearLayoutManager(context))
    }

    /**
     * Returning null reports no next view, which keeps focus in this list while focusedIndex
     * moves; only when no enabled item lies further does the search go to the default behaviour.
     */
    override fun focusSearch(direction: Int) =
        when (direction) {
            FOCUS_DOWN -> if (moveFocusDown()) null else super.focusSearch(direction)
            FOCUS_UP -> if (moveFocusUp()) null else super.focusSearch(direction)
            else -> super.focusSearch(direction)
        }

    override fun getAdapter() = super.getAdapter() as Adapter

    override fun findViewHolderForAdapterPosition(position: Int) = super.findViewHolderForAdapterPosition(position) as? ItemStateViewHolder

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Entering with FOCUS_UP starts at the last enabled item, and any other direction starts
        // at the first. Example: enabled flags [false, true, true, false] give 2 for FOCUS_UP and
        // 1 otherwise.
        val (start, dir) = if (direction == FOCUS_UP) {
            items.lastIndex to Direction.Up
        } else {
            0 to Direction.Down
        }

        // If no item is enabled, focusedIndex stays as it was, but the view still takes focus.
        findEnabledIndex(start, dir)?.let { focusedIndex = it }

        return super.requestFocus(direction, previouslyFocusedRect)
    }

    /**
     * Routes every focus search through the index-stepping overload above.
     */
    override fun focusSearch(focused: View?, direction: Int) = focusSearch(direction)

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event ?: return super.dispatchKeyEvent(event)
        // Only the release of a non-repeated confirm key is handled here; everything else goes to
        // the default dispatch.
        if (event.action != KeyEvent.ACTION_UP || event.repeatCount != 0 || event.keyCode !in event.getConfirmKeys()) {
            return super.dispatchKeyEvent(event)
        }

        // The confirm key is consumed even when the index is out of range, for example with an
        // empty list.
        if (focusedIndex < 0 || focusedIndex >= items.size) return true

        val item = items[focusedIndex]

        // An item whose isActive() is false is reported to the click listener; otherwise it
        // becomes the selected row.
        if (!item.isActive()) {
            onItemClickListener?.onItemClick(item)
        } else {
            selectedIndex = focusedIndex
        }

        return true
    }

    /**
     * At the last row the start equals items.size, so findEnabledIndex returns null, the result is
     * false and focusSearch falls back to the default search.
     */
    private fun moveFocusDown() =
        findEnabledIndex(focusedIndex + 1, Direction.Down)?.let { focusedIndex = it } != null

    private fun moveFocusUp() =
        findEnabledIndex(focusedIndex - 1, Direction.Up)?.let { focusedIndex = it } != null

    /**
     * Returns the nearest index, counting start itself, whose item is enabled, scanning toward the
     * end or the beginning. A start outside items.indices gives null.
     */
    private fun findEnabledIndex(start: Int, direction: Direction): Int? {
        if (start !in items.indices) return null

        return when (direction) {
            Direction.Down -> (start..items.lastIndex).firstOrNull { items[it].enabled }
            Direction.Up -> (start downTo 0).firstOrNull { items[it].enabled }
        }
    }

    /**
     * Priority is disabled, then focused (only while this view or a child holds focus), then
     * selected, then normal. A focused selected row therefore shows Focused until focus leaves the
     * list. The index must lie inside items.
     */
    private fun resolveItemState(index: Int) =
        when {
            !items[index].enabled -> ItemStateViewHolder.ItemState.Disabled
            index == focusedIndex && hasFocus() -> ItemStateViewHolder.ItemState.Focused
            index == selectedIndex -> ItemStateViewHolder.ItemState.Selected
            else -> ItemStateViewHolder.ItemState.Normal
        }

    /**
     * Focus entering or leaving the tree can flip the focused row between Focused and another
     * state, so only that row is restyled.
     */
    private inner class FocusChangeListener : ViewTreeObserver.OnGlobalFocusChangeListener {
        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            findViewHolderForAdapterPosition(focusedIndex)?.setState(resolveItemState(focusedIndex))
        }
    }

    inner class Adapter : RecyclerView.Adapter<ItemStateViewHolder>() {

        /**
         * Replacing the list rebinds all rows; the outer items setter resets the indices just
         * before.
         */
        var items: List<Enableable> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Записывает в переданный [ItemStateViewHolder] данные по указанной позиции из
         * [items]. Сами данные вью-холдер (уже созданного типа) должен выбрать по типу.
         */
        override fun onBindViewHolder(holder: ItemStateViewHolder, position: Int) {
            // State is set after bind, so it reflects the current focused and selected indices.
            holder.apply {
                bind(items[position])
                setState(resolveItemState(position))
            }
        }

        /**
         * Вызывает метод [ViewHolderFactory.createViewHolder] для [factory]. [ViewGroup]
         * передаётся как есть, а тип - это полученноое из [getItemViewType] состояние режима
         * элемента.
         *
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemStateViewHolder =
            factory!!.createViewHolder(parent, viewState)

        override fun getItemViewType(position: Int) = viewState

        /**
         * Returns zero without a factory, so onCreateViewHolder does not run while factory is
         * null.
         */
        override fun getItemCount() = factory?.run { items.size } ?: 0
    }

    fun interface OnItemClickListener {
        fun onItemClick(item: Enableable)
    }

    interface OnSelectionChangedListener

    private enum class Direction {
        Up, Down,
    }
}
