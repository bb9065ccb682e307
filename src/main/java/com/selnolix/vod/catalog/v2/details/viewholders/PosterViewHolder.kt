/*
 * Extends the progress view holder so that it also draws the asset's service icon into an
 * ImageView. showAsset runs the base binding first, then looks up the service for the asset and
 * loads that service's icon with centered scaling and rounded corners. unbindItem reverses this:
 * it clears the loader's work on the view and drops the drawable, so a recycled holder starts
 * blank.
 */
package com.selnolix.vod.catalog.v2.details.viewholders

import android.view.ViewGroup
import android.widget.ImageView
import app.ext.dpToPx
import app.image.ImageLoader
import app.transform.RoundedCornersTransform
import app.vod.cache.VodInfoMapper
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.details.viewholders.vod.VodProgressViewHolder
import image.crop.ScaleMode
import resources.LayoutIds
import resources.TextIds

open class PosterViewHolder(parent: ViewGroup) : VodProgressViewHolder(parent, TextIds.textHint) {

    /**
     * The lookup runs once, on first access, and later reads reuse that ImageView. posterViewImpl
     * runs findViewById again every time it is read.
     */
    private val posterViewLazy = lazy { posterViewImpl }
    private val posterView by posterViewLazy
    private val posterViewImpl get() = itemView.findViewById<ImageView>(LayoutIds.layoutSettings)

    override fun unbindItem() {
        super.unbindItem()
        
        // The loader is cleared before the drawable is nulled, so work still pending for this view
        // is dealt with first.
        ImageLoader.clearView(posterView)
        posterView.setImageDrawable(null)
    }

    override fun showAsset(asset: VodAsset, position: Long) {
        super.showAsset(asset, position)

        // The image is the icon of the service matched by asset.serviceTag, not artwork of the
        // asset itself.
        val service = VodInfoMapper.getVodServiceInfo(asset.serviceTag)
        ImageLoader.createCompositeRequest(service.icon)
            .scale(ScaleMode.CenterInside)
            .transform(RoundedCornersTransform(4.dpToPx()))
            .into(posterView)
    }
}
