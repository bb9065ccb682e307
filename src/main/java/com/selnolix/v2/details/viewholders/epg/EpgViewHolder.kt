/*
 * Fills an EPG details card from a channel, a program asset, or an EpgItem that carries both
 * together with a status and a playback position. Radio channels stop after a generic title. Other
 * items get a title, a subtitle, ratings and detail rows from AssetDetailsProvider, and then the
 * time progress bar is set.
 */
package com.selnolix.v2.details.viewholders.epg

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.clock.TimeSync
import com.selnolix.model.common.Rating
import com.selnolix.model.epg.ChannelType
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.utils.CompositeImageRef
import com.selnolix.v2.details.viewholders.base.DetailsViewHolder
import com.selnolix.v2.views.TimeProgressBar
import image.crop.ScaleMode
import app.details.AssetDetailsProvider
import app.details.DetailsLevel
import app.details.EpgAssetExtra
import app.ext.dpToPx
import app.ext.getApp
import app.ext.getString
import app.ext.setVisibleOrGone
import app.epg12.EpgAssetUtils
import app.epg12.ProgramStatus
import app.image.ImageLoader
import app.items2.EpgItem
import app.attrs.LayoutIds
import res.Strings
import app.attrs.ViewIds
import app.image.target.ImageViewTarget
import app.transform.RoundedCornersTransform
import com.selnolix.widget.RatingView

class EpgViewHolder(
    parent: ViewGroup
) : DetailsViewHolder(parent, LayoutIds.epgDetails) {
    private val logoView: ImageView by lazy { itemView.findViewById(ViewIds.logo) }
    private val nameView: TextView by lazy { itemView.findViewById(ViewIds.channelName) }
    private val progressBar: TimeProgressBar by lazy { itemView.findViewById(ViewIds.timeProgress) }

    /**
     * Wraps the rating in a RatingView built with the application context and adds it to the
     * ratings row.
     */
    protected fun addRating(rating: Rating, index: Int = -1) {
        val ratingView = RatingView
            .create(getApp(), null)
            .also { it.setRating(rating) }

        addRating(ratingView)
    }

    override fun bind(item: Any) {
        // Runs the base bind first so that the description's line-fitting listener gets attached.
        super.bind(item)

        var channel: EpgChannel? = null
        var epgAsset: EpgAsset? = null
        var epgType: ProgramStatus? = null
        // A value of -1 means there is no playback position; only an EpgItem supplies one.
        var position = -1L

        // Any other item type leaves both channel and asset null, so nothing happens beyond the
        // base bind.
        if (item is EpgChannel) {
            channel = item
        } else if (item is EpgAsset) {
            epgAsset = item
        } else if (item is EpgItem) {
            channel = item.channel
            epgAsset = item.asset
            epgType = item.epgType
            position = item.position
        }

        if (channel != null) {
            nameView.text = channel.name

            ImageLoader
                .createCompositeRequest(CompositeImageRef.createFromUrl(channel.thumbnail, channel.title))
                .scale(ScaleMode.CenterInside)
                .transform(RoundedCornersTransform(dpToPx(4)))
                .into(ImageViewTarget(logoView))

            if (channel.type == ChannelType.Radio) {
                setTitle(getString(Strings.radio))
                // Radio channels skip the asset's description, ratings, rows and progress.
                return
            }
        }

        if (epgAsset != null) {
            val extra = epgType?.let { EpgAssetExtra(it) }

            setTitle(AssetDetailsProvider.INSTANCE.getTitle(epgAsset, extra, DetailsLevel.Default))
            setDescription(AssetDetailsProvider.INSTANCE.getSubtitle(epgAsset, extra, DetailsLevel.Short))

            // Ratings and rows are appended, so this relies on unbind having emptied the
            // containers since the last bind.
            epgAsset.ratings.forEach {
                addRating(it as Rating)
            }

            AssetDetailsProvider.INSTANCE.getDetailRows(epgAsset, extra, DetailsLevel.Default).forEach {
                addDetails(it)
            }

            // Example: a Teleteka item with a duration of 3,600,000 and a position of 600,000
            // gives a range of 0 to 3,600,000 at 600,000. Other positioned items count from the
            // raw start, so a start of 1,000,000 with a position of 60,000 gives 1,060,000. A
            // program that is airing now uses its adjusted times and the synced clock; otherwise
            // all three values are -1.
            val (from, to, currentTime) =
                if (position > 0L) {
                    if (epgType == ProgramStatus.Teleteka && epgAsset.extra.teletekaDuration > 0) {
                        Triple(0L, epgAsset.extra.teletekaDuration, position)
                    } else {
                        Triple(
                            epgAsset.rawStartTime,
                            epgAsset.rawEndTime,
                            epgAsset.rawStartTime + position
                        )
                    }
                } else if (EpgAssetUtils.isAiringNow(epgAsset)) {
                    Triple(
                        epgAsset.getAdjustedStart(),
                        epgAsset.getAdjustedEnd(),
                        TimeSync.getInstance().getCurrentTime()
                    )
                } else {
                    Triple(-1L, -1L, -1L)
                }

            // The result of updateProgress decides whether the bar is shown or gone.
            progressBar.setVisibleOrGone(progressBar.updateProgress(from, to, currentTime))
        }
    }

    override fun unbind() {
        super.unbind()

        ImageLoader.clearView(logoView)
        nameView.text = null
        progressBar.isVisible = false
        // Resets the bar with the same -1 range that bind uses when there is no progress to show.
        progressBar.updateProgress(-1L, -1L, -1L)
        logoView.setImageDrawable(null)
    }
}
