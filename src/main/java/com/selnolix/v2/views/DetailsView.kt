/*
 * Shows at most one item in a vertical RecyclerView whose row is stretched to the view's own
 * height. A ViewHolderFactory maps the item's class to a view type, creates the holder for that
 * type and supplies item offsets. The adapter asks the factory for the type on every count. The
 * decoration finds the offsets through the holder class that each ViewHolder stores in its
 * itemView tag. Setting item or factory refreshes the adapter, and the list's adapter and layout
 * manager are fixed in the constructor.
 */
package com.selnolix.v2.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DetailsView : RecyclerView {
    /**
     * Supplies the view type, the holder and the offsets for the shown item; getItemType returning
     * null hides the row.
     */
    interface ViewHolderFactory {

        /**
         * Gives the offsets for holders of class cls. The default hands back one shared Rect,
         * which the decoration copies, so callers must not change it.
         */
        fun getRect(cls: Class<*>): Rect? {
            return DetailsView.scratchRect
        }

        fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder

        fun getItemType(item: Any): Int?
    }
    companion object {
        private val scratchRect = Rect()
    }

    var factory: ViewHolderFactory? = null
        /**
         * Any assignment refreshes the row, even of the same factory, since the type mapping may
         * differ.
         */
        @JvmName("assignFactory") set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    var item: Any? = null
        @JvmName("assignItem") set(value) {
            // Skips the refresh when the new item equals the current one by equals().
            if (field == value) return
            field = value
            adapter.notifyDataSetChanged()
        }

    // Setter-call forms of the properties above, as callers write them.
    fun setFactory(value: ViewHolderFactory?) { factory = value }
    fun setItem(value: Any?) { item = value }

    private val adapter = ItemAdapter()

    private val layoutManager = LinearLayoutManager(context)

    private val decoration = ItemOffsetDecoration()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clipToPadding = true

        clipChildren = true

        isFocusable = false

        isEnabled = false

        // Calls super because the overrides below ignore outside calls, which keeps this adapter
        // and layout manager in place.
        super.setAdapter(adapter)

        super.setLayoutManager(layoutManager)

        super.addItemDecoration(decoration)
    }

    override fun setAdapter(adapter: Adapter<*>?) = Unit

    override fun setLayoutManager(layout: LayoutManager?) = Unit

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val first = layoutManager.findFirstVisibleItemPosition()

        val max = layoutManager.findLastVisibleItemPosition()

        val runLength = measuredHeight

        // Stretch every visible child to the full height of this view
        for(index in first..max) {
            val child = layoutManager.getChildAt(index)

            // Only changed heights are written back, because assigning layoutParams requests
            // another layout, which would otherwise repeat on every pass.
            if(child != null && child.height != runLength) {
                val params = child.layoutParams

                params.height = runLength

                child.layoutParams = params
            }
        }
    }

    private inner class ItemAdapter : Adapter<ViewHolder>() {
        // A single row, shown only when the factory knows the item's type
        override fun getItemCount(): Int {
            return item?.let {
                factory?.getItemType(it)?.let { 1 }
            } ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            return item?.let {
                factory?.getItemType(it)
            } ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Only reached when getItemCount returned 1, which needs a non-null factory.
            return factory!!.createHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            bindItemAt(holder, position)
        }

        override fun onViewRecycled(holder: ViewHolder) {
            recycleItem(holder)
        }

        fun bindItemAt(holder: ViewHolder, position: Int) {
            // Copied to a local so the null check still holds while binding.
            val item = item

            if(item != null) {
                holder.bindItem(item)
            }
        }

        fun recycleItem(holder: ViewHolder) {
            holder.unbindItem()
        }
    }

    private inner class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            // The tag holds the holder's class, set in ViewHolder's init; views without it get the
            // default offsets.
            val typeRef = view.tag as? Class<*>

            if(typeRef == null) {
                super.getItemOffsets(outRect, view, parent, state)
            } else {
                val factory = factory

                if(factory != null) {
                    val rect = factory.getRect(typeRef)

                    if(rect != null) {
                        // Copies the values, so a shared Rect from getRect is never kept or
                        // changed.
                        outRect.set(rect)
                        return
                    }
                }
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    abstract class ViewHolder(parent: ViewGroup, layoutId: Int)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

        /**
         * Every holder tags its view with its own class so the decoration can look up offsets per
         * holder type.
         */
        init {
            itemView.tag = this.javaClass
        }

        abstract fun bindItem(item: Any)

        abstract fun unbindItem()
    }

    /**
     * A holder that subclasses fill through bind and unbind; others may override bindItem and
     * unbindItem directly instead.
     */
    abstract class DetailViewHolder(parent: ViewGroup, layoutId: Int) : ViewHolder(parent, layoutId) {

        open fun bind(item: Any) {}

        open fun unbind() {}

        override fun bindItem(item: Any) = bind(item)

        override fun unbindItem() = unbind()
    }

    /**
     * Assigns view types 0, 1, 2 and so on in the map's iteration order. offsetsMap is keyed by
     * holder class, matching the tag set in ViewHolder.
     */
    open class MapViewHolderFactory(map: Map<Class<*>, Class<*>>, private val offsetsMap: Map<Class<*>, Rect> = emptyMap())
        : ViewHolderFactory {
        private val keys = SparseArray<Class<*>>()
        private val holders = SparseArray<Class<ViewHolder>>()
        init {
            var n = 0
            for ((key, value) in map) {
                keys.put(n, key)
                holders.put(n++, value as Class<ViewHolder>)
            }
        }
        override fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val viewHolderClass = holders[viewType]
            // Each holder class must declare a constructor that takes a single ViewGroup, or
            // getDeclaredConstructor throws.
            val constructor = viewHolderClass.getDeclaredConstructor(ViewGroup::class.java)
            return constructor.newInstance(parent) as ViewHolder
        }

        override fun getRect(cls: Class<*>): Rect? {
            return offsetsMap[cls] ?: super.getRect(cls)
        }

        override fun getItemType(item: Any): Int? {
            // SparseArray walks keys in ascending order, which is map order here, and isInstance
            // also matches subclasses, so the first mapped class the item belongs to wins.
            for (index in 0 until keys.size()) {
                val key = keys.keyAt(index)
                val clazz = keys.valueAt(index)
                if (clazz.isInstance(item)) return key
            }
            return null
        }
    }
}
