/*
 * Holds optional references to a layout's program views, each set through its own setter, and
 * fills them all in one bind call from an ObroBexInfo. The setters must run before bind, because
 * bind reads the fields only as they stand at that moment; a view set later is filled only at the
 * next bind. Text views go through show, so a missing value hides its view instead of leaving the
 * previous program's text.
 */
package com.selnolix.epg.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.clock.TimeSync
import app.details.AssetDetailsProvider
import app.details.DetailsLevel
import app.details.DurationFormatter
import app.details.EpgAssetExtra
import app.epg.model.ObroBexInfo
import app.image.ImageLoader
import com.selnolix.model.common.Rating
import com.selnolix.utils.CompositeImageRef
import com.selnolix.v2.views.TimeProgressBar
import com.selnolix.widget.RatingView
import image.crop.ScaleMode
import java.util.concurrent.TimeUnit

/**
 * Fills the program info views of EpgInfoView and PlaybackEpgInfoView from an ObroBexInfo: the
 * channel logo, title and subtitle, genres, age badge, duration, progress, start and end times,
 * ratings and description. A layout without one of the views leaves it unset and it is skipped.
 */
class EpgInfoBinder {

    private var root: View? = null
    private var logo: ImageView? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var genre: TextView? = null
    private var badge: TextView? = null
    private var duration: TextView? = null
    private var progress: TimeProgressBar? = null
    private var startTime: TextView? = null
    private var endTime: TextView? = null
    private var rating: ViewGroup? = null
    private var description: TextView? = null

    fun attach(root: View) {
        this.root = root
    }

    fun setLogo(view: ImageView?) { logo = view }
    fun setTitle(view: TextView?) { title = view }
    fun setSubtitle(view: TextView?) { subtitle = view }
    fun setGenre(view: TextView?) { genre = view }
    fun setBadge(view: TextView?) { badge = view }
    fun setDuration(view: TextView?) { duration = view }
    fun setProgress(view: TimeProgressBar?) { progress = view }
    fun setStartTime(view: TextView?) { startTime = view }
    fun setEndTime(view: TextView?) { endTime = view }
    fun setRating(view: ViewGroup?) { rating = view }
    fun setDescription(view: TextView?) { description = view }

    fun bind(info: ObroBexInfo) {
        val epg = info.epg
        val channel = info.channel
        val extra = EpgAssetExtra(info.streamType)

        logo?.let {
            ImageLoader.clearView(it)
            ImageLoader.createCompositeRequest(CompositeImageRef.createFromUrl(channel.thumbnail, channel.thumbnailFallback))
                .setScaleType(ScaleMode.CenterInside)
                .intoView(it)
        }
        title.show(AssetDetailsProvider.INSTANCE.getTitle(epg, extra, DetailsLevel.Full))
        subtitle.show(AssetDetailsProvider.INSTANCE.getSubtitle(epg, extra, DetailsLevel.Short))
        genre.show(epg.genres.joinToString(", "))
        // A pgRating of 0 or less gives empty text, which hides the badge; a rating of 16 shows as
        // "16+".
        badge.show(if (epg.pgRating > 0) "${epg.pgRating}+" else "")
        // epg.duration is in milliseconds and is cut down to whole minutes: 90000 gives 1, and
        // 59999 gives 0, which hides the duration view.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(epg.duration)
        duration.show(if (minutes > 0) DurationFormatter.INSTANCE.formatDuration(minutes) else "")
        startTime.show(epg.formatStartTime())
        endTime.show(epg.formatEndTime())
        description.show(epg.description)
        progress?.let {
            // Progress shows only while the program airs, against the synced clock.
            val shown = it.updateProgress(epg.getAdjustedStart(), epg.getAdjustedEnd(), TimeSync.getInstance().currentTime)
            it.visibility = if (shown) View.VISIBLE else View.GONE
        }
        rating?.let { container ->
            container.removeAllViews()
            // Only entries that are Rating instances get a view; any other entry in the list is
            // skipped.
            epg.ratings.filterIsInstance<Rating>().forEach { item ->
                container.addView(RatingView.create(container.context).apply { setRating(item) })
            }
            // When no entry matched, the container stays empty and is hidden.
            container.visibility = if (container.childCount > 0) View.VISIBLE else View.GONE
        }
    }

    // Empty text hides the view.
    private fun TextView?.show(text: String?) {
        // A null receiver means the layout has no such view, so the call does nothing.
        this ?: return
        this.text = text
        // Null text hides the view just as empty text does.
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
