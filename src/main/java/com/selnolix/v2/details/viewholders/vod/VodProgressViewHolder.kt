/*
 * Shows a VOD asset with its title, an optional subtitle, ratings, detail rows and a time progress
 * bar. bind first resolves the item into an asset and a playback position: a bare VodAsset gets
 * -1, and a VodItem supplies its own position. showAsset then fills the rows and sends a
 * 0-to-runtime range to the progress bar. The bar is hidden when updateProgress returns false.
 * Subclasses can swap the layout and override showAsset, shouldShowBadge and shouldShowRatings.
 */
package com.selnolix.v2.details.viewholders.vod

import android.view.ViewGroup
import app.attrs.LayoutIds
import app.attrs.ViewIds
import app.details.AssetDetailsProvider
import app.details.DetailsLevel
import app.ext.getApp
import app.ext.setVisibleOrGone
import app.items2.VodItem
import com.selnolix.widget.RatingView
import com.selnolix.model.common.Rating
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.details.viewholders.base.DetailsViewHolder
import com.selnolix.v2.views.TimeProgressBar
import java.util.concurrent.TimeUnit

open class VodProgressViewHolder(
    parent: ViewGroup, layoutId: Int? = null
) : DetailsViewHolder(parent, layoutId ?: LayoutIds.vodProgress) {

    /**
     * Lets callers pass only a parent. The null layout id falls back to the vodProgress layout.
     */
    constructor(parent: ViewGroup) : this(parent, null)

    /**
     * Both flags are fixed at true, so subclasses change this behavior by overriding
     * shouldShowBadge and shouldShowRatings.
     */
    private val showsRatings = true
    private val showsBadge = true

    private val progressBarLazy: Lazy<TimeProgressBar> = lazy {
        itemView.findViewById<TimeProgressBar>(ViewIds.progressBar)
    }

    private val progressBar by progressBarLazy

    override fun bind(item: Any) {
        super.bind(item)
        val resolved = resolvePosition(item)
        // When the item resolves to null, nothing is shown beyond the base bind.
        resolved?.let { showAsset(it.first, it.second) }
    }

    protected fun addRating(rating: Rating, index: Int = -1) {
        val view = RatingView.create(getApp(), null)
        view.setRating(rating)
        addDetailView(view)
    }

    protected open fun showAsset(asset: VodAsset, position: Long) {
        setTitle(AssetDetailsProvider.INSTANCE.getTitle(asset, null, DetailsLevel.Default))
        if (shouldShowBadge()) {
            // The subtitle depends on the badge flag, since there is no separate description flag.
            setDescription(AssetDetailsProvider.INSTANCE.getSubtitle(asset, null, DetailsLevel.Default))
        }
        if (shouldShowRatings()) {
            for (rating in asset.ratings) {
                // Each rating gets its own RatingView through addDetailView, in list order.
                addRating(rating as Rating)
            }
        }

        // Content types of 2 and above get default-level rows, and lower ones get short-level
        // rows. For example, type 1 gives short rows.
        val level =
            if (asset.contentType >= 2) DetailsLevel.Default
            else DetailsLevel.Short

        AssetDetailsProvider.INSTANCE.getDetailRows(asset, null, level).forEach { row ->
            addDetailRow(row)
        }

        // Progress range in milliseconds, or -1 for all values when there is nothing to show
        val (min, max, pos) =
            if (position > 0L) {
                // The running time is converted from minutes, so 90 gives a max of 5,400,000 ms. Progress
                // needs both the position and this max to be positive.
                val max = TimeUnit.MINUTES.toMillis(asset.runtime.toLong())
                if (max > 0L) {
                    // For example, a position of 600,000 ms in a 90-minute asset gives the range
                    // 0..5,400,000 with the progress at 600,000.
                    Triple(0L, max, position)
                } else {
                    Triple(-1L, -1L, -1L)
                }
            } else {
                Triple(-1L, -1L, -1L)
            }

        // Visibility follows the boolean that updateProgress returns, so the all -1 case is shown
        // or hidden as the bar decides. If the view lookup returned null, nothing is updated.
        progressBar?.setVisibleOrGone(progressBar?.updateProgress(min, max, pos) ?: false)
    }

    private fun resolvePosition(item: Any): Pair<VodAsset, Long>? {
        return when (item) {
            is VodAsset -> {
                // A bare asset has no position, so -1 makes showAsset send the empty range.
                item to -1L
            }
            is VodItem -> {
                // The position comes from the VodItem as it is, and only values above zero produce
                // progress.
                item.asset to item.position
            }
            else -> null
        }
    }

    /**
     * The badge flag is also what gates the subtitle in showAsset.
     */
    protected open fun shouldShowBadge() = showsBadge
    protected open fun shouldShowRatings() = showsRatings
}
