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
import app.items2.SeriesItem
import com.selnolix.widget.ExtrasView
import com.selnolix.model.vod.Season
import com.selnolix.model.vod.Series
import com.selnolix.v2.details.viewholders.base.DetailsViewHolder

class SeriesViewHolder(parent: ViewGroup) : DetailsViewHolder(parent, LayoutIds.series) {
    
    private val containerLazy: Lazy<LinearLayout> = lazy {
        itemView.findViewById<LinearLayout>(ViewIds.container)
    }

    private val container: LinearLayout by containerLazy

    override fun bind(item: Any) {
        super.bind(item)
        // A SeriesItem supplies both the series and its seasons. A bare Series gives null seasons,
        // and any other item leaves both null.
        val series: Series?
        val seasons: List<Season>?

        when (item) {
            is SeriesItem -> {
                series = item.series
                // Only the list's type is cast here. The elements are not checked until they are
                // read.
                @Suppress("UNCHECKED_CAST")
                seasons = item.seasons as List<Season>?
            }
            is Series -> {
                series = item
                seasons = null
            }
            else -> {
                series = null
                seasons = null
            }
        }

        // For any item other than a SeriesItem or Series, nothing is shown beyond the base bind.
        if (series == null) {
            return
        }
        val level = DetailsLevel.Full

        setTitle(AssetDetailsProvider.INSTANCE.getTitle(series, null, level))
        setDescription(AssetDetailsProvider.INSTANCE.getSubtitle(series, null, level))

        for (row in AssetDetailsProvider.INSTANCE.getDetailRows(series, null, DetailsLevel.Short)) {
            addDetailRow(row)
        }
        // Seasons are null for a bare Series, and getSeasonCountRows receives that null as it is.
        for (row in AssetDetailsProvider.INSTANCE.getSeasonCountRows(series, seasons)) {
            addDetailRow(row)
        }

        if (series.cast.isNotEmpty()) {
            val title = getString(StringIds.cast)
            // This uses the ExtrasView default layout, unlike the movie holder, which picks the
            // short or extended layout.
            addExtras(title, series.cast)
        }
    }

    override fun unbindItem() {
        // Cast views are removed and the container hidden before the base unbind runs, so a
        // recycled holder starts empty.
        clearContent()
        super.unbindItem()
    }

    protected fun addContentView(view: View, index: Int = -1) {
        // An index of -1 appends at the end. Setting VISIBLE here undoes the GONE set by
        // clearContent.
        container.addView(view, index)
        container.visibility = View.VISIBLE
    }

    protected fun addExtras(title: String, extras: List<String>, index: Int = -1) {
        val view = ExtrasView(getApp())
        view.title = title
        view.extras = extras
        addContentView(view)
    }

    protected fun clearContent() {
        container.removeAllViews()
        // The container stays hidden until addContentView puts a view in it again.
        container.visibility = View.GONE
    }
}
