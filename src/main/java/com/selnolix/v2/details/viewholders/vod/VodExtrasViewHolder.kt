/*
 * Details holder for VOD extras, with helpers that build extras lists, age-rating views and rating
 * views. Extras lists go into this holder's own container, while rating views go through the base
 * class's addDetailView. Binding adds nothing beyond the base bind, and unbind empties the
 * container before the base unbind runs.
 */
package com.selnolix.v2.details.viewholders.vod

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.attrs.LayoutIds
import app.attrs.ViewIds
import app.ext.getApp
import com.selnolix.widget.ExtrasView
import com.selnolix.widget.PgRatingView
import com.selnolix.widget.RatingView
import com.selnolix.model.common.Rating
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.details.viewholders.base.DetailsViewHolder

class VodExtrasViewHolder(
    parent: ViewGroup
) : DetailsViewHolder(parent, LayoutIds.vodExtras) {
    /**
     * The container is looked up on first use and cached by the lazy delegate.
     */
    private val containerLazy: Lazy<LinearLayout> = lazy {
        itemView.findViewById<LinearLayout>(ViewIds.container)
    }

    private val container by containerLazy

    override fun bind(item: Any) {
        super.bind(item)
    }

    override fun unbindItem() {
        clearContainer()
        super.unbindItem()
    }

    protected fun addContentView(view: View, index: Int = -1) {
        // Unlike the movie and series holders, this does not change the container's visibility.
        container.addView(view, index)
    }

    protected fun addExtras(title: String, extras: List<String>, index: Int = -1) {
        val view = ExtrasView(getApp())
        view.title = title
        view.extras = extras
        addContentView(view)
    }

    protected fun addPgRating(asset: VodAsset, index: Int = -1) {
        // The age-rating view is placed with the base class's addDetailView rather than in this
        // holder's container.
        val view = PgRatingView(getApp(), null)
        view.setPgRating(asset.ageRating)
        addDetailView(view)
    }

    protected fun addRating(rating: Rating, index: Int = -1) {
        // This uses createDefault, whereas the progress holder builds its rating views with
        // RatingView.create.
        val view = RatingView.createDefault(getApp(), null)
        view.setRating(rating)
        addDetailView(view)
    }

    protected fun clearContainer() {
        // Only the child views are removed, and visibility is left as it was.
        container.removeAllViews()
    }
}
