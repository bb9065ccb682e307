package app.vod.titles

import app.vod.stripe.SeasonStripeItem
import app.vod.stripe.TrailersStripeItem
import com.selnolix.model.vod.Season

/** The title of a season row: its name and, for a part of a long season, the episode range. */
object SeasonHeader {
    fun title(season: Season, range: IntRange?): String = SeasonStripeItem.companion.formatTitle(season, range)
}

/** The title of the trailers row. */
object TrailersHeader {
    fun title(): String = TrailersStripeItem.companion.trailersTitle
}
