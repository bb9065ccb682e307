/*
 * Binds a Movie into a details row. The title and subtitle come from AssetDetailsProvider at the
 * full level, the detail rows at the short level, and the cast list becomes an ExtrasView in a
 * container. The container is hidden until a view is added. On unbind it is emptied and hidden
 * again, so a recycled holder does not keep the previous movie's cast. Subclasses pick the cast
 * layout by overriding isExtended.
 */
package com.selnolix.v2.details.viewholders.vod

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.attrs.LayoutIds
import attrs.StringIds
import app.attrs.ViewIds
import app.details.AssetDetailsProvider
import app.details.DetailsLevel
import app.ext.getApp
import app.ext.getString
import com.selnolix.widget.ExtrasView
import com.selnolix.model.vod.Movie
import com.selnolix.v2.details.viewholders.base.DetailsViewHolder

open class MovieViewHolder(
    parent: ViewGroup, layotResId: Int
) : DetailsViewHolder(parent, layotResId) {
    
    constructor(parent: ViewGroup) : this(parent, LayoutIds.movie)
    
    private var expanded = false
    
    /**
     * The container is looked up on first use instead of in the constructor, and the lazy delegate
     * caches it after that.
     */
    private val containerLazy: Lazy<LinearLayout> = lazy {
        itemView.findViewById<LinearLayout>(ViewIds.container)
    }

    private val container: LinearLayout by containerLazy

    override fun bind(item: Any) {
        super.bind(item)

        // Any item that is not a Movie keeps only what the base bind set.
        val asset = item as? Movie ?: return
        val level = DetailsLevel.Full

        setTitle(AssetDetailsProvider.INSTANCE.getTitle(asset, null, level))
        setDescription(AssetDetailsProvider.INSTANCE.getSubtitle(asset, null, level))
        
        // Detail rows use the short level, while the title and subtitle use the full level.
        for (row in AssetDetailsProvider.INSTANCE.getDetailRows(asset, null, DetailsLevel.Short)) {
            addDetailRow(row)
        }
        
        if (asset.cast.isNotEmpty()) {
            val title = getString(StringIds.cast)
            addExtras(title, asset.cast, extended = isExtended())
        }
    }

    override fun unbindItem() {
        // Cast views are cleared before the base unbind runs.
        clearContent()
        super.unbindItem()
    }

    protected fun addExtras(view: View, index: Int = -1) {
        // An index of -1 appends at the end. Setting VISIBLE here is what shows the container
        // again after clearContent hid it.
        container.addView(view, index)
        container.visibility = View.VISIBLE
    }

    protected fun addExtras(
        title: String, extras: List<String>, index: Int = -1, extended: Boolean = false
    ) {
        // Extended picks the longer extras layout. The compact holder gets it by returning true
        // from isExtended.
        val layoutId =
            if (extended) LayoutIds.extrasExtended
            else LayoutIds.extrasShort

        val view = ExtrasView(getApp(), layoutId)
        view.title = title
        view.extras = extras

        addExtras(view)
    }

    protected open fun isExtended(): Boolean = expanded

    protected fun clearContent() {
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
