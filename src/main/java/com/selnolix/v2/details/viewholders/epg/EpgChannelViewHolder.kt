/*
 * Shows a channel's name and logo in a details card. bind ignores any item that is not an
 * EpgChannel. unbind clears the loader's hold on the logo before blanking both views.
 */
package com.selnolix.v2.details.viewholders.epg

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selnolix.model.epg.EpgChannel
import com.selnolix.utils.CompositeImageRef
import com.selnolix.v2.views.DetailsView
import image.crop.ScaleMode
import app.ext.dpToPx
import app.image.ImageLoader
import app.attrs.LayoutIds
import app.attrs.ViewIds
import app.transform.RoundedCornersTransform

class EpgChannelViewHolder(
    parent: ViewGroup
) : DetailsView.DetailViewHolder(parent, LayoutIds.epgChannelDetails) {
    /**
     * These getters look the view up on every access instead of caching it.
     */
    private val nameView: TextView get() = itemView.findViewById(ViewIds.channelName)
    private val logoView: ImageView get() = itemView.findViewById(ViewIds.logo)

    override fun bind(item: Any) {
        val channel: EpgChannel = item as? EpgChannel ?: return
        nameView.text = channel.name

        val thumbnail = channel.thumbnail

        // The logo request is built from the thumbnail URL and the title, fitted inside the view,
        // and drawn with 4 dp rounded corners.
        ImageLoader
            .createCompositeRequest(CompositeImageRef.createFromUrl(thumbnail, channel.title))
            .scale(ScaleMode.CenterInside)
            .transform(RoundedCornersTransform(dpToPx(4)))
            .into(logoView)
    }

    override fun unbind() {
        ImageLoader.clearView(logoView)
        nameView.text = null
        logoView.setImageDrawable(null)
    }
}
